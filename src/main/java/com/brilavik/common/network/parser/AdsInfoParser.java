/*
 * Maps the adsinfo object of an ads JSON response onto one reused AdsInfo, building an IEndAd for
 * each entry in its ad array. The stream is read fully, the header is filled through parseHeader,
 * the top-level fields are copied as strings, and the collected AdItemList is attached. The result
 * is true only when adsinfo exists and is not null; otherwise the reset data stays in place and
 * false is returned.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.Log2;
import com.brilavik.common.network.data.AdItemList;
import com.brilavik.common.network.data.AdsInfo;
import com.brilavik.common.network.data.IEndAd;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsInfoParser extends VersionedResponseParser {

    /**
     * Allocated on the first parse and only reset afterwards. getData hands out this same object
     * each time, so earlier callers see later parses.
     */
    private AdsInfo data;

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public boolean parse(Context context, InputStream inputStream) throws JSONException {
        boolean ret = false;

        if (data == null) {
            data = new AdsInfo();
        }
        else {
            data.reset();
        }

        // The stream is always closed here. A read error surfaces as UncheckedIOException, not
        // JSONException.
        String jsonToString = readStream(inputStream);

        Log2.info("jsonToString : " + jsonToString);

        // A body that is not a JSON object, including an empty one, throws JSONException out of
        // parse.
        JSONObject jsonObject = new JSONObject(jsonToString);

        // Returns null for an absent or JSON-null key, and throws if adsinfo holds a non-object
        // value.
        JSONObject jsonAdsinfo = getObject(jsonObject, "adsinfo");
        // Entered whenever adsinfo is present as a non-null object.
        if ((jsonAdsinfo != null)&&(!"".equals(jsonAdsinfo))) {
            parseHeader(jsonAdsinfo, data);
            data.setRequestId(getString(jsonAdsinfo, "request_id"));
            data.setAdType(getString(jsonAdsinfo, "ad_type"));
            data.setUseSsp(getString(jsonAdsinfo, "use_ssp"));
            data.setProductType(getString(jsonAdsinfo, "product_type"));
            data.setProductAttr(getString(jsonAdsinfo, "product_attr"));
            data.setProduct(getString(jsonAdsinfo, "product"));
            // Missing or null keys turn into "", so, for example, an absent product gives an empty
            // string.
            data.setAdCount(getString(jsonAdsinfo, "ad_count"));

            // When ad is missing or null, the loop is skipped and an empty list is still attached.
            JSONArray adArray = getArray(jsonAdsinfo, "ad");

            AdItemList list = new AdItemList();
            if (adArray != null) {
                int arrayLength = adArray.length();
                if (arrayLength > 0) {
                    for (int i = 0; i < arrayLength; i++) {
                        // An element that is not an object makes getItem throw JSONException.
                        JSONObject item = getItem(adArray, i);
                        IEndAd endAd = new IEndAd();

                        endAd.setCmpNo(getString(item, "cmp_no"));
                        // The value under ad_group_no goes into setAdType.
                        endAd.setAdType(getString(item, "ad_group_no"));
                        endAd.setAdNo(getString(item, "ad_no"));
                        endAd.setImgPath(getString(item, "img_path"));
                        endAd.setImgName(getString(item, "img_name"));
                        endAd.setClickOption(getString(item, "click_option"));
                        endAd.setClickActionType(getString(item, "click_action_type"));
                        endAd.setLandingUrl(getString(item, "landing_url"));
                        endAd.setBgColor(getString(item, "bg_color"));
                        endAd.setWidth(getString(item, "width"));
                        endAd.setHeight(getString(item, "height"));
                        endAd.setEndDatetime(getString(item, "end_datetime"));
                        endAd.setImpressionApi(getString(item, "impression_api"));
                        endAd.setClickApi(getString(item, "click_api"));
                        endAd.setClickTrackingApi(getString(item, "click_tracking_api"));
                        endAd.setHtml(getString(item, "html"));

                        list.add(endAd);
                    }
                }
            }
            // The list is always new, so an old ad list never survives into a later parse.
            data.setAds(list);
            ret = true;

            Log2.error(data.toString());
        }
        else {
            // Logs the reset object; parse returns false and the header is not touched.
            Log2.error(data.toString());
        }

        return ret;
    }
}
