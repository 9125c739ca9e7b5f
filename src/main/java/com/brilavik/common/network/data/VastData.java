/*
 * Collects the ads of one parsed VAST response in order behind the shared header. reset empties it
 * for refilling, and toString prints the header, the ad count and then each ad's block.
 */
package com.brilavik.common.network.data;

import java.util.ArrayList;

/**
 * Parsed "vast" object: the version and the ads. Only the version of the header is used.
 */
public class VastData extends BaseData {

	/**
	 * Empty on a new instance and after reset; addAd appends in response order.
	 */
	private final ArrayList<VastAd> ads = new ArrayList<VastAd>();

	public VastData() {	}

	/**
	 * Clears the header and empties the ad list.
	 */
	public void reset() {
		super.resetBase();
		// The list is final, so reset clears it in place rather than replacing it, and it is never
		// null.
		ads.clear();
	}

	public void addAd(VastAd ad) {
		ads.add(ad);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder()
				.append(super.toString())
				.append(" ad : " + ads.size() + "\n");

		for(VastAd ad : ads) {
			b.append(String.valueOf(ad));
		}

		return b.toString();
	}
}
