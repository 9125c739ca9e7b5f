/*
 * Adds one string to AdsInfo and chains reset and toString to it, so the inherited fields are
 * handled first.
 */
package com.brilavik.common.network.data;

/**
 * Parsed "adsinfo" object for rotating banners: AdsInfo's fields plus the rotation time.
 */
public class RotatingAdsInfo extends AdsInfo {

	private String rotateTime;

	public RotatingAdsInfo() {	}

	/**
	 * AdsInfo's reset, and the rotation time set to "".
	 */
	@Override
	public void reset() {
		// super.reset also clears the header and drops the ad list.
		super.reset();
		setRotateTime("");
	}

	public void setRotateTime(String rotateTime) {
		this.rotateTime = rotateTime;
	}

	/**
	 * AdsInfo's text with rotatetime after it.
	 */
	@Override
	public String toString() {
		return super.toString() + " rotatetime : " + rotateTime + "\n";
	}
}
