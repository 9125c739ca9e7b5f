/*
 * Parses an SSP ad response into one reused DataNTSSP. parse returns true whenever parseHeader
 * succeeds, and fills the ad fields only when the result code is "0". For any other code, the ad
 * fields keep their cleared or default values.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.Log2;
import com.brilavik.common.network.data.DataNTSSP;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SspParser extends VersionedResponseParser {
	private DataNTSSP ssp;

	@Override
	public Object getData() {
		return ssp;
	}

	@Override
	public boolean parse(Context context, InputStream in) throws JSONException {
		
		if(ssp == null)
			ssp = new DataNTSSP();
		else
			ssp.reset();
		
		String jsonToString = readStream(in);
		Log2.d("jsonToString : " + jsonToString);		
		JSONObject object = new JSONObject(jsonToString);		
		
		boolean ret = false;
		
		if(parseHeader(object, ssp)) {
			// The comparison ignores case; any code other than "0" skips the ad fields but still
			// counts as a parsed response.
			if(ssp.getResultCode().equalsIgnoreCase("0")) {
				
				ssp.setAdPdAttr(getString(object, "ad_pd_attr"));
				ssp.setCodeType(getString(object, "code_type"));
				ssp.setImgPath(getString(object, "img_path"));
				ssp.setLandingUrl(getString(object, "landing_url"));
				ssp.setWidth(getString(object, "width"));
				ssp.setHeight(getString(object, "height"));
				ssp.setSspImp(getString(object, "ssp_imp"));
				ssp.setDspImp(getString(object, "dsp_imp"));
				ssp.setSspClick(getString(object, "ssp_click"));
				// The click check flag always starts off for a new response; it is never read from
				// the JSON.
				ssp.setChkSspClick(DataNTSSP.Flag.DISABLED);
				ssp.setDspClick(getString(object, "dsp_click"));
				ssp.setHtml(getString(object, "html"));
				ssp.setAdm(getString(object, "adm"));
				
				// bg_color is read only when ad_pd_attr is "1". Otherwise bgColor stays as reset
				// or the constructor left it.
				if( (ssp.getAdPdAttr() != null && !"".equals(ssp.getAdPdAttr())) 
						&& ssp.getAdPdAttr().equalsIgnoreCase("1")) {
					ssp.setBgColor(getString(object, "bg_color"));
				}
			}
			
			// true covers both an ad and a non-zero result code, so callers must check the result
			// code.
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
}
