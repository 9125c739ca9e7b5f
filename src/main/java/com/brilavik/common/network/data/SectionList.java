/*
 * Ordered container that PkgInfoData stores and iterates when printing its sections.
 */
package com.brilavik.common.network.data;

import java.util.ArrayList;

/**
 * The sections of a PkgInfoData, in response order.
 */
public class SectionList extends ArrayList<SectionData> {

	private static final long serialVersionUID = 1L;

	public SectionList() {	}
}
