/*
 * Holds one section's identifiers and ad count as received strings, plus its ad-group list, all
 * filled by setters. Its toString block is what PkgInfoData prints for each section.
 */
package com.brilavik.common.network.data;

/**
 * One section of a PkgInfoData with its ad groups.
 */
public class SectionData {

	private String publisherNo;
	private String mediaNo;
	private String sectionNo;
	private String adCount;
	private AdGroupList adGroupList;

	public SectionData() {	}

	public void setPublisherNo(String publisherNo) {
		this.publisherNo = publisherNo;
	}
	public void setMediaNo(String mediaNo) {
		this.mediaNo = mediaNo;
	}
	public void setSectionNo(String sectionNo) {
		this.sectionNo = sectionNo;
	}
	public void setAdCount(String adCount) {
		this.adCount = adCount;
	}
	/**
	 * Stored by reference. There is no reset here, so fields never set stay null and print as
	 * "null".
	 */
	public void setAdGroupList(AdGroupList adGroupList) {
		this.adGroupList = adGroupList;
	}

	/**
	 * One field per line inside "DataSection{...}", then each ad group's own toString.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("DataSection{");
		sb.append("\n");
		sb.append("publisher_no : " + publisherNo + "\n");
		sb.append("media_no : " + mediaNo + "\n");
		sb.append("section_no : " + sectionNo + "\n");
		sb.append("ad_count : " + adCount + "\n");
		// A null list prints "ad : null"; an empty one prints nothing between the count line and
		// the closing brace.
		if(adGroupList == null) {
			sb.append("ad : null\n");
		} else {
			for(AdItem adGroup : adGroupList) {
				sb.append(String.valueOf(adGroup));
			}
		}

		sb.append("}");
		sb.append("\n");

		return sb.toString();
	}
}
