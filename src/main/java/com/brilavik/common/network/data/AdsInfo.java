/*
 * Holds one parsed ad response: BaseData supplies the version and error code, and this class the
 * request and product fields plus the ad list. A parser fills it through the setters. reset
 * returns it to its empty state so one instance can be refilled. toString gives a multi-line dump
 * for logs.
 */
package com.brilavik.common.network.data;

/**
 * Parsed "adsinfo" object: the header, the product fields and the ad list. Every value is kept as
 * an unparsed string.
 */
public class AdsInfo extends BaseData {

	private String requestId;
	private String adType;
	private String useSsp;
	private String productType;
	private String productAttr;
	private String product;
	private String adCount;
	/**
	 * Null until setAds is called and again after reset.
	 */
	private AdItemList ads;

	public AdsInfo() {	}

	/**
	 * Clears the header, sets the string fields to "" and drops the ad list.
	 */
	public void reset() {
		// Fields become "" rather than null, so toString prints empty values after reset, while a
		// new instance prints "null" until each field is set.
		super.resetBase();
		setRequestId("");
		setAdType("");
		setUseSsp("");
		setProductType("");
		setProductAttr("");
		setProduct("");
		setAdCount("");
		setAds(null);
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	public void setUseSsp(String useSsp) {
		this.useSsp = useSsp;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public void setProductAttr(String productAttr) {
		this.productAttr = productAttr;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public void setAdCount(String adCount) {
		this.adCount = adCount;
	}
	/**
	 * The list is kept by reference, so later additions to it also appear here.
	 */
	public void setAds(AdItemList ads) {
		this.ads = ads;
	}

	/**
	 * Header fields first, then one field per line, then each ad's own toString.
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder()
				.append(super.toString())
				.append(" request_id : " + requestId + "\n")
				.append(" ad_type : " + adType + "\n")
				.append(" use_ssp : " + useSsp + "\n")
				.append(" product_type : " + productType + "\n")
				.append(" product_attr : " + productAttr + "\n")
				.append(" product : " + product + "\n")
				.append(" ad_count : " + adCount + "\n");

		// A missing list and an empty one print differently: "ad : null" versus "ad : 0".
		if(ads == null) {
			b.append(" ad : null\n");
		} else {
			b.append(" ad : " + ads.size() + "\n");
			for(AdItem ad : ads) {
				// String.valueOf prints a null entry as "null" instead of throwing.
				b.append(String.valueOf(ad));
			}
		}

		return b.toString();
	}
}
