package com.brilavik.common.network.data;

/**
 * Marker for one parsed ad entry (BannerAd, IEndAd, AdGroup); AdItemList holds these.
 */
public interface AdItem {
}
