/*
 * Turns a package-info JSON response into a PkgInfoData: a list of sections, each holding its list
 * of ad groups. parse reads the whole stream to text and keeps that text as raw JSON. It then
 * walks the "section" array of the "pkginfo" object and the "ad" array of each section. One result
 * object is reused across calls, so the next parse overwrites the data that getData handed out
 * earlier.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.Log2;
import com.brilavik.common.network.data.AdGroup;
import com.brilavik.common.network.data.AdGroupList;
import com.brilavik.common.network.data.PkgInfoData;
import com.brilavik.common.network.data.SectionData;
import com.brilavik.common.network.data.SectionList;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgInfoParser extends VersionedResponseParser {

	private PkgInfoData result;

	@Override
	public Object getData() {
		return result;
	}

	@Override
	public boolean parse(Context context, InputStream in) throws JSONException {
		// Because the object is reset instead of replaced, a caller still holding an earlier
		// result sees it change.
		if(result == null)
			result = new PkgInfoData();
		else
			result.reset();
		
		boolean ret = false;
		
		String jsonToString = readStream(in);
		Log2.d("jsonToString : " + jsonToString);
		// Malformed JSON throws JSONException here and leaves the method, before the raw text is
		// stored in the reset result.
		JSONObject object = new JSONObject(jsonToString);
		object = getObject(object, "pkginfo");
		result.setRawJson(jsonToString);
		
		// Only the null check decides this branch, because a JSONObject never equals a String.
		// When getObject returns null, the method logs and returns false.
		if(object != null && !"".equals(object)) {
			
			result.setVersion(getString(object, "version"));
			result.setErrorCode(getString(object, "error_code"));
			result.setSectionCount(getString(object, "section_count"));			
			
			SectionList sectionList = null;
			SectionData section = null;
			JSONArray sectionArray = getArray(object, "section");
			// The list is created even without a "section" array, so a successful parse always
			// stores a list, possibly empty.
			sectionList = new SectionList();
			
			if(sectionArray != null) {
				int length = sectionArray.length();
				JSONObject sectionObject = null;
				
				JSONArray adArray = null;
				AdGroup adGroup = null;
				AdGroupList adGroupList = null;
				
				JSONObject adObject = null;
				
				if(length > 0) {
					for(int i = 0; i < length; i++) {
						section = new SectionData();
						if(section != null) {
							sectionObject = getItem(sectionArray, i);
							
							section.setPublisherNo(getString(sectionObject, "publisher_no"));
							section.setMediaNo(getString(sectionObject, "media_no"));
							section.setSectionNo(getString(sectionObject, "section_no"));
							section.setAdCount(getString(sectionObject, "ad_count"));
							
							adArray = getArray(sectionObject, "ad");
							adGroupList = new AdGroupList();
							
							if(adArray != null) {
								int adLength = adArray.length();
								if(adLength > 0) {
									for(int j = 0; j < adLength; j++) {
										adObject = getItem(adArray, j);
										// Null ad entries are skipped, so a section's AdGroupList
										// can be shorter than its "ad" array.
										if(adObject != null) {
											adGroup = new AdGroup();
											adGroup.setAdGroupNo(getString(adObject, "ad_group_no"));
											adGroup.setPkgTarget(getString(adObject, "pkg_target"));
											// Setting the two list strings also splits them into
											// arrays inside AdGroup.
											adGroup.setPkgTargetList(getString(adObject, "pkg_target_list"));
											adGroup.setPkgFilter(getString(adObject, "pkg_filter"));
											adGroup.setPkgFilterList(getString(adObject, "pkg_filter_list"));
											
											adGroupList.add(adGroup);
										}
									}
								}
							}
							// Every section gets an AdGroupList, which is empty when the section
							// has no "ad" array or the array is empty.
							section.setAdGroupList(adGroupList);
						}
						sectionList.add(section);						
					}
				}
				
			} // END : sectionArray != null check
			result.setSectionList(sectionList);			
			Log2.i(result.toString());
			
			// true only means the "pkginfo" object was present. error_code is stored but not
			// checked here, so callers must read it themselves.
			ret = true;
		} else {
			
			Log2.i(result.toString());
			ret = false;
		}
		return ret;
	}
}
