/*
 * Adds no fields or behaviour; every setter and toString come from BannerAd.
 */
package com.brilavik.common.network.data;

/**
 * One entry of an AdsSetInfo. It has exactly BannerAd's fields, so it is a BannerAd under this
 * name.
 */
public class AdSetItem extends BannerAd {

	public AdSetItem() {	}
}
