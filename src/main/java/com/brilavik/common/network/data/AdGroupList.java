/*
 * Lets SectionData give its ad groups a distinct list type while reusing AdItemList's ordered
 * storage.
 */
package com.brilavik.common.network.data;

/**
 * The AdGroup entries of one SectionData; a plain AdItemList under this name.
 */
public class AdGroupList extends AdItemList {

	private static final long serialVersionUID = 1L;

	public AdGroupList() {	}
}
