/*
 * Turns an ads JSON response into one reused AdsSetInfo, with one AdSetItem for each element of
 * the adsinfo.ad array. parse reads the whole stream into a string, finds the adsinfo object,
 * fills the version and error-code header through parseHeader, then the top-level string fields,
 * then the item list. It returns true only when adsinfo is present and not JSON null; otherwise
 * the freshly reset object is left in place and false is returned.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.Log2;
import com.brilavik.common.network.data.AdSetItem;
import com.brilavik.common.network.data.AdSetItemList;
import com.brilavik.common.network.data.AdsSetInfo;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsDataParser extends VersionedResponseParser {

    /**
     * Created on the first parse and reset on later ones. getData returns this same instance, so a
     * caller holding an earlier result sees it change on the next parse.
     */
    private AdsSetInfo data;

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public boolean parse(Context context, InputStream inputStream) throws JSONException {
        boolean ret = false;

        if (data == null) {
            data = new AdsSetInfo();
        }
        else {
            data.reset();
        }

        // readStream closes the stream and rethrows any IOException as UncheckedIOException, which
        // parse does not catch.
        String jsonToString = readStream(inputStream);

        Log2.info("jsonToString : " + jsonToString);

        // Throws JSONException to the caller when the text is not a JSON object, for example an
        // empty body.
        JSONObject jsonObject = new JSONObject(jsonToString);

        // Null when the key is absent or JSON null. It throws JSONException when the value is not
        // an object.
        JSONObject jsonAdsinfo = getObject(jsonObject, "adsinfo");
        // The branch is taken whenever adsinfo is present as a non-null object.
        if ((jsonAdsinfo != null)&&(!"".equals(jsonAdsinfo))) {
            parseHeader(jsonAdsinfo, data);
            data.setRequestId(getString(jsonAdsinfo, "request_id"));
            data.setAdType(getString(jsonAdsinfo, "ad_type"));
            data.setUseSsp(getString(jsonAdsinfo, "use_ssp"));
            data.setProductType(getString(jsonAdsinfo, "product_type"));
            data.setProductAttr(getString(jsonAdsinfo, "product_attr"));
            data.setProduct(getString(jsonAdsinfo, "product"));
            // Every field is stored as a string. A missing or null key gives "", so ad_count
            // missing becomes "" rather than "0".
            data.setAdCount(getString(jsonAdsinfo, "ad_count"));

            // A missing or null ad key leaves adArray null, and an empty list is still set below.
            JSONArray adArray = getArray(jsonAdsinfo, "ad");

            AdSetItemList list = new AdSetItemList();
            if (adArray != null) {
                int arrayLength = adArray.length();
                if (arrayLength > 0) {
                    for (int i = 0; i < arrayLength; i++) {
                        // getItem throws JSONException if an element is not a JSON object.
                        JSONObject item = getItem(adArray, i);
                        AdSetItem adSetItem = new AdSetItem();

                        adSetItem.setCmpNo(getString(item, "cmp_no"));
                        // The ad_group_no value is stored through setAdType.
                        adSetItem.setAdType(getString(item, "ad_group_no"));
                        adSetItem.setAdNo(getString(item, "ad_no"));
                        adSetItem.setImgPath(getString(item, "img_path"));
                        adSetItem.setImgName(getString(item, "img_name"));
                        adSetItem.setClickOption(getString(item, "click_option"));
                        adSetItem.setClickActionType(getString(item, "click_action_type"));
                        adSetItem.setLandingUrl(getString(item, "landing_url"));
                        adSetItem.setBgColor(getString(item, "bg_color"));
                        adSetItem.setWidth(getString(item, "width"));
                        adSetItem.setHeight(getString(item, "height"));
                        adSetItem.setEndDatetime(getString(item, "end_datetime"));
                        adSetItem.setImpressionApi(getString(item, "impression_api"));
                        adSetItem.setClickApi(getString(item, "click_api"));
                        adSetItem.setClickTrackingApi(getString(item, "click_tracking_api"));
                        adSetItem.setHtml(getString(item, "html"));

                        list.add(adSetItem);
                    }
                }
            }
            // A new list is built on every call, so an absent or empty ad array still leaves an
            // empty list, not the previous one.
            data.setAds(list);
            ret = true;

            Log2.error(data.toString());
        }
        else {
            // Logs the reset object and returns false without running parseHeader.
            Log2.error(data.toString());
        }

        return ret;
    }
}
