/*
 * Holds a parsed package-info response filled through the setters. reset clears it for reuse, and
 * toString dumps the parsed part for logs.
 */
package com.brilavik.common.network.data;

/**
 * Parsed "pkginfo" object: the header, the section count and the sections, plus the raw response
 * text.
 */
public class PkgInfoData extends BaseData {

	private String rawJson;
	private String sectionCount;
	/**
	 * Null until setSectionList is called and again after reset.
	 */
	private SectionList sectionList;

	public PkgInfoData() {	}

	/**
	 * Clears the header, sets the raw text and section count to "" and drops the section list.
	 */
	public void reset() {
		super.resetBase();
		setRawJson("");
		setSectionCount("");
		// The list becomes null, not empty, so toString prints "section : null" after reset.
		setSectionList(null);
	}

	public void setRawJson(String rawJson) {
		this.rawJson = rawJson;
	}
	public void setSectionCount(String sectionCount) {
		this.sectionCount = sectionCount;
	}
	public void setSectionList(SectionList sectionList) {
		this.sectionList = sectionList;
	}

	/**
	 * Header fields, the section count and each section; the raw text is not printed.
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder()
				.append(super.toString())
				.append(" section_count : " + sectionCount + "\n");

		if(sectionList == null) {
			b.append(" section : null\n");
		} else {
			// Sections print one after another with no count line, unlike AdsInfo's ads, each as
			// its own DataSection{...} block.
			for(SectionData section : sectionList) {
				b.append(String.valueOf(section));
			}
		}

		return b.toString();
	}
}
