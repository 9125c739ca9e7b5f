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

/**
 * Parses a response whose data sits under the "pkginfo" key into a PkgInfoData of sections, each
 * with its own ad groups.
 */
public class PkgInfoParser extends VersionedResponseParser {

	private PkgInfoData result;

	@Override
	public Object getData() {
		return result;
	}

	@Override
	public boolean parse(Context context, InputStream in) throws JSONException {
		// The same PkgInfoData is reused for every call and returned by getData, so each parse
		// replaces the previous response's values.
		if(result == null)
			result = new PkgInfoData();
		else
			result.reset();
		
		boolean ret = false;
		
		String jsonToString = readStream(in);
		Log2.d("jsonToString : " + jsonToString);
		JSONObject object = new JSONObject(jsonToString);
		object = getObject(object, "pkginfo");
		// The raw text is stored even when "pkginfo" is absent, so it can still be read when parse
		// returns false.
		result.setRawJson(jsonToString);
		
		if(object != null && !"".equals(object)) {
			
			result.setVersion(getString(object, "version"));
			result.setErrorCode(getString(object, "error_code"));
			result.setSectionCount(getString(object, "section_count"));			
			
			SectionList sectionList = null;
			SectionData data = null;
			JSONArray array = getArray(object, "section");
			// When "pkginfo" exists, a section list is always set, left empty if "section" is
			// missing or empty.
			sectionList = new SectionList();
			
			if(array != null) {
				int length = array.length();
				JSONObject object_s = null;
				
				JSONArray array_ad = null;
				AdGroup adGroup = null;
				AdGroupList adGroupList = null;
				
				JSONObject object_ad = null;
				
				if(length > 0) {
					for(int i = 0; i < length; i++) {
						data = new SectionData();
						if(data != null) {
							object_s = getItem(array, i);
							
							data.setPublisherNo(getString(object_s, "publisher_no"));
							data.setMediaNo(getString(object_s, "media_no"));
							data.setSectionNo(getString(object_s, "section_no"));
							data.setAdCount(getString(object_s, "ad_count"));
							
							array_ad = getArray(object_s, "ad");
							// Each section gets its own ad group list, empty when "ad" is missing;
							// null ad entries are skipped.
							adGroupList = new AdGroupList();
							
							if(array_ad != null) {
								int length2 = array_ad.length();
								if(length2 > 0) {
									for(int j = 0; j < length2; j++) {
										object_ad = getItem(array_ad, j);
										if(object_ad != null) {
											adGroup = new AdGroup();
											adGroup.setAdGroupNo(getString(object_ad, "ad_group_no"));
											adGroup.setPkgTarget(getString(object_ad, "pkg_target"));
											adGroup.setPkgTargetList(getString(object_ad, "pkg_target_list"));
											adGroup.setPkgFilter(getString(object_ad, "pkg_filter"));
											adGroup.setPkgFilterList(getString(object_ad, "pkg_filter_list"));
											
											adGroupList.add(adGroup);
										}
									}
								}
							}
							data.setAdGroupList(adGroupList);
						}
						sectionList.add(data);						
					}
				}
				
			} // END : array != null check
			result.setSectionList(sectionList);			
			Log2.i(result.toString());
			
			ret = true;
		} else {
			
			Log2.i(result.toString());
			ret = false;
		}
		// True only when a "pkginfo" object was found.
		return ret;
	}
}
