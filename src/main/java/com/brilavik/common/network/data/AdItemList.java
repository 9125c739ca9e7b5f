/*
 * Shared list base that AdGroupList, AdSetItemList and RotatingAdItemList extend by name only.
 */
package com.brilavik.common.network.data;

import java.util.ArrayList;

/**
 * List of parsed ads, in response order.
 */
public class AdItemList extends ArrayList<AdItem> {

	private static final long serialVersionUID = 1L;

	public AdItemList() {	}
}
