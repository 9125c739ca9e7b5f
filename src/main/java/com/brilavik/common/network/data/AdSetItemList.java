/*
 * Gives the entries of an AdsSetInfo their own list type over AdItemList's ordered storage.
 */
package com.brilavik.common.network.data;

/**
 * The AdSetItem entries of an AdsSetInfo; a plain AdItemList under this name.
 */
public class AdSetItemList extends AdItemList {

	private static final long serialVersionUID = 1L;

	public AdSetItemList() {	}
}
