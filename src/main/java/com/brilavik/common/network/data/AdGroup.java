/*
 * Holds one ad group from a package-info response. Each package target list and filter list is
 * kept twice: as the raw string and as an array split on the caret character. Setting a list
 * string fills its array too, so callers set the list and never the array directly.
 */
package com.brilavik.common.network.data;

public class AdGroup implements AdItem {
	
	private String adGroupNo;
	private String pkgTarget;
	private String pkgTargetList;
	private String[] pkgTargetArr;
	private String pkgFilter;
	private String pkgFilterList;
	private String[] pkgFilterArr;
	/**
	 * This is a regular expression, so the caret is escaped. For example, "com.a^com.b" splits
	 * into the two entries "com.a" and "com.b".
	 */
	private String separator = "\\^";

	public AdGroup() {	}
	
	public String getAdGroupNo() {
		return adGroupNo;
	}
	public void setAdGroupNo(String adGroupNo) {
		this.adGroupNo = adGroupNo;
	}
	public void setPkgTargetArr(String[] pkgTargetArr) {
		this.pkgTargetArr = pkgTargetArr;
	}
	public String getPkgTarget() {
		return pkgTarget;
	}
	public void setPkgTarget(String pkgTarget) {
		this.pkgTarget = pkgTarget;
	}
	public void setPkgFilterArr(String[] pkgFilterArr) {
		this.pkgFilterArr = pkgFilterArr;
	}
	public String getPkgTargetList() {
		return pkgTargetList;
	}
	public void setPkgTargetList(String pkgTargetList) {
		this.pkgTargetList = pkgTargetList;
		// A null or empty list leaves pkgTargetArr as it was, so an array from an earlier
		// non-empty list is kept.
		if(pkgTargetList != null && !"".equals(pkgTargetList)) {
			setPkgTargetArr(pkgTargetList.split(separator));
		}
	}
	public String getPkgFilter() {
		return pkgFilter;
	}
	public void setPkgFilter(String pkgFilter) {
		this.pkgFilter = pkgFilter;
	}
	public String getPkgFilterList() {
		return pkgFilterList;
	}
	public void setPkgFilterList(String pkgFilterList) {
		this.pkgFilterList = pkgFilterList;
		// Same rule as the target list: a null or empty filter list does not touch pkgFilterArr.
		if(pkgFilterList != null && !"".equals(pkgFilterList)) {
			setPkgFilterArr(pkgFilterList.split(separator));
		}
	}

	/**
	 * Builds a multi-line dump with one "key : value" line per string field, and null prints as
	 * "null". The two arrays are not included.
	 */
	@Override
	public String toString() {
		String ad_group_no = "ad_group_no : " + adGroupNo + "\n";
		String pkg_target = "pkg_target : " + pkgTarget + "\n";
		String pkg_target_list = "pkg_target_list : " + pkgTargetList + "\n";
		String pkg_filter = "pkg_filter : " + pkgFilter + "\n";
		String pkg_filter_list = "pkg_filter_list : " + pkgFilterList + "\n";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("DataAD{");
		sb.append("\n"); 
		sb.append(ad_group_no);
		sb.append(pkg_target);
		sb.append(pkg_target_list);
		sb.append(pkg_filter);
		sb.append(pkg_filter_list);

		sb.append("}");
		sb.append("\n"); 
		
		return sb.toString();
	}
}
