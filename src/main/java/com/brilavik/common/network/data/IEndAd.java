/*
 * Carries one ad's fields as plain strings, like the banner record, and also derives a file name
 * from the image path. setImgPath updates parsFilename at once, so the two stay in step as long as
 * the path only changes through that setter. toString prints every field except the ad type.
 */
package com.brilavik.common.network.data;

public class IEndAd implements AdItem {
	public IEndAd() {
	}
	
	/**
	 * Derived only from imgPath; this class has no direct setter for it.
	 */
	private String parsFilename;	
	public String getParsFilename() {
		return this.parsFilename;
	}
	/**
	 * Keeps the text after the last "/". For example, "img/ads/a.png" has its last slash at index
	 * 7, so substring(8) gives "a.png", and "img/" gives "". A path with no slash keeps index at
	 * -1 and leaves the earlier file name in place.
	 */
	public void setParsFilenameFromPath(String path) {
		int index = -1;
		
		if(path != null && path.length() > 0){
			index = path.lastIndexOf("/");
			if(index != -1) {
				parsFilename = path.substring(index+1, path.length());	
			}
		}
	}	

	private String cmpNo; // 캠페인 번호
	private String adNo; // 광고 번호
	private String adType;
	private String imgPath; // 다운로드 경로
	private String imgName;
	private String clickOption;
	private String landingUrl;
	private String clickActionType;
	private String bgColor;
	/**
	 * Width and height are plain strings with no format or range check.
	 */
	private String width;
	private String height;
	private String endDatetime;
	private String impressionApi;
	private String clickApi;
	private String clickTrackingApi;
	private String html;

	public String getImgPath() {
		return imgPath;
	}
	public void setCmpNo(String cmpNo) {
		this.cmpNo = cmpNo;
	}
	public String getImgName() {
		return imgName;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	public String getLandingUrl() {
		return landingUrl;
	}
	public void setAdNo(String adNo) {
		this.adNo = adNo;
	}
	public String getEndDatetime() {
		return endDatetime;
	}
	/**
	 * A null or empty path clears parsFilename to "". A non-empty path without "/" keeps whatever
	 * name was derived before.
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
		
		if(imgPath != null && !"".equals(imgPath)) {
			setParsFilenameFromPath(imgPath);
		} else {
			parsFilename = "";
		}
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	public String getImpressionApi() {
		return impressionApi;
	}
	public void setClickOption(String clickOption) {
		this.clickOption = clickOption;
	}
	public String getClickApi() {
		return clickApi;
	}
	public void setClickActionType(String clickActionType) {
		this.clickActionType = clickActionType;
	}	
	public String getClickTrackingApi() {
		return clickTrackingApi;
	}
	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}
	public String getHtml() {
		return html;
	}	

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}	
	public void setWidth(String width) {
		this.width = width;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setEndDatetime(String endDatetime) {
		this.endDatetime = endDatetime;
	}
	public void setImpressionApi(String impressionApi) {
		this.impressionApi = impressionApi;
	}
	public void setClickApi(String clickApi) {
		this.clickApi = clickApi;
	}
	public void setClickTrackingApi(String clickTrackingApi) {
		this.clickTrackingApi = clickTrackingApi;
	}
	public void setHtml(String html) {
		this.html = html;		
	}

	/**
	 * Prints the fields inside "DataIEndAD{...}", with the derived file name right after
	 * click_option. Null fields print as "null".
	 */
	public String toString() {
		String cmp_no = "cmp_no : " + cmpNo + "\n";
		String ad_no = "ad_no : " + adNo + "\n";
		String img_path = "img_path : " + imgPath + "\n";
		String img_name = "img_name : " + imgName + "\n";
		String click_option = "click_option : " + clickOption + "\n";
		String pars_filename = "pars_filename : " + parsFilename + "\n";
		String click_action_type = "click_action_type : " + clickActionType + "\n";
		String landing_url = "landing_url : " + landingUrl + "\n";
		String bg_color = "bg_color : " + bgColor + "\n";
		// The locals width, height and html shadow the fields, so this. is needed for the field
		// values.
		String width = "width : " + this.width + "\n";
		String height = "height : " + this.height + "\n";
		String end_datetime = "end_datetime : " + endDatetime + "\n";
		String impression_api = "impression_api : " + impressionApi + "\n";
		String click_api = "click_api : " + clickApi + "\n";
		String click_tracking_api = "click_tracking_api : " + clickTrackingApi + "\n";
		String html = "html : " + this.html + "\n";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("DataIEndAD{");
		sb.append("\n"); 
		sb.append(cmp_no);
		sb.append(ad_no);
		sb.append(img_path);
		sb.append(img_name);
		sb.append(click_option);
		sb.append(pars_filename);
		sb.append(click_action_type);
		sb.append(landing_url);
		sb.append(bg_color);
		sb.append(width);
		sb.append(height);
		sb.append(end_datetime);
		sb.append(impression_api);
		sb.append(click_api);
		sb.append(click_tracking_api);
		sb.append(html);
		
		sb.append("}");
		sb.append("\n"); 
		
		return sb.toString();
	}
}
