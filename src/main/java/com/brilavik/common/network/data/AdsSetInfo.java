/*
 * Its reset, setters and toString are all inherited unchanged from AdsInfo.
 */
package com.brilavik.common.network.data;

/**
 * Parsed "adsinfo" object whose ads are AdSetItem entries. It has exactly AdsInfo's fields, so it
 * is an AdsInfo under this name.
 */
public class AdsSetInfo extends AdsInfo {

	public AdsSetInfo() {	}
}
