/*
 * Builds the class list request address by appending the app key to a fixed base, and logs it
 * before returning it.
 */
package lib.core.api;

import lib.core.util.Logger;

public class ClassListUrl {
	
	String appKey;
	
	public ClassListUrl(String appKey) {
		this.appKey = appKey;
	}
	
	public String toUrl() {
		Logger.log("URL => " 
				+ String.format(
					"%s%s",
					"https://api.cms-host.example/adCMS/api/getClassList?key=",
					appKey));
		return String.format(
				"%s%s",
				"https://api.cms-host.example/adCMS/api/getClassList?key=",
				appKey);
	}
}
