/*
 * Typed list for the rotating banners, reusing AdItemList's ordered storage.
 */
package com.brilavik.common.network.data;

/**
 * The banner ads of a RotatingAdsInfo; a plain AdItemList under this name.
 */
public class RotatingAdItemList extends AdItemList {

	private static final long serialVersionUID = 1L;

	public RotatingAdItemList() {	}
}
