/*
 * Fills one reused RotatingAdsInfo from the adsinfo object of an ads JSON response. It adds a
 * rotatetime field and builds a BannerAd for each ad element. After the full stream is read,
 * parseHeader sets the version and error code, the top-level fields are copied as strings, and the
 * banners are collected into a new RotatingAdItemList. The result is true only when adsinfo is
 * present and not null; otherwise false is returned and the object is left reset.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.Log2;
import com.brilavik.common.network.data.BannerAd;
import com.brilavik.common.network.data.RotatingAdItemList;
import com.brilavik.common.network.data.RotatingAdsInfo;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotatingAdsParser extends VersionedResponseParser {

    /**
     * Made on the first parse and reset on each later one. Because getData returns this instance,
     * results that callers kept are rewritten by the next parse.
     */
    private RotatingAdsInfo data;

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public boolean parse(Context context, InputStream inputStream) throws JSONException {
        boolean ret = false;

        if (data == null) {
            data = new RotatingAdsInfo();
        }
        else {
            data.reset();
        }

        // Always closes the stream. An I/O failure escapes as UncheckedIOException.
        String jsonToString = readStream(inputStream);

        Log2.info("jsonToString : " + jsonToString);

        // A body that is not a JSON object throws JSONException out of parse.
        JSONObject jsonObject = new JSONObject(jsonToString);

        // Null for a missing or null adsinfo. A value that is not an object throws instead.
        JSONObject jsonAdsinfo = getObject(jsonObject, "adsinfo");
        // Taken whenever adsinfo exists as a non-null object.
        if ((jsonAdsinfo != null)&&(!"".equals(jsonAdsinfo))) {
            parseHeader(jsonAdsinfo, data);
            // Kept as text. A missing rotatetime yields "", and a numeric 30 yields "30".
            data.setRotateTime(getString(jsonAdsinfo, "rotatetime"));
            data.setRequestId(getString(jsonAdsinfo, "request_id"));
            data.setAdType(getString(jsonAdsinfo, "ad_type"));
            data.setUseSsp(getString(jsonAdsinfo, "use_ssp"));
            data.setProductType(getString(jsonAdsinfo, "product_type"));
            data.setProductAttr(getString(jsonAdsinfo, "product_attr"));
            data.setProduct(getString(jsonAdsinfo, "product"));
            data.setAdCount(getString(jsonAdsinfo, "ad_count"));

            // A missing ad array leaves the new list empty, and it is still attached below.
            JSONArray adArray = getArray(jsonAdsinfo, "ad");

            RotatingAdItemList list = new RotatingAdItemList();
            if (adArray != null) {
                int arrayLength = adArray.length();
                if (arrayLength > 0) {
                    for (int i = 0; i < arrayLength; i++) {
                        // getItem throws JSONException if an entry is not an object.
                        JSONObject item = getItem(adArray, i);
                        BannerAd bannerAd = new BannerAd();

                        bannerAd.setCmpNo(getString(item, "cmp_no"));
                        // ad_group_no is stored through setAdType.
                        bannerAd.setAdType(getString(item, "ad_group_no"));
                        bannerAd.setAdNo(getString(item, "ad_no"));
                        bannerAd.setImgPath(getString(item, "img_path"));
                        bannerAd.setImgName(getString(item, "img_name"));
                        bannerAd.setClickOption(getString(item, "click_option"));
                        bannerAd.setClickActionType(getString(item, "click_action_type"));
                        bannerAd.setLandingUrl(getString(item, "landing_url"));
                        bannerAd.setBgColor(getString(item, "bg_color"));
                        bannerAd.setWidth(getString(item, "width"));
                        bannerAd.setHeight(getString(item, "height"));
                        bannerAd.setEndDatetime(getString(item, "end_datetime"));
                        bannerAd.setImpressionApi(getString(item, "impression_api"));
                        bannerAd.setClickApi(getString(item, "click_api"));
                        bannerAd.setClickTrackingApi(getString(item, "click_tracking_api"));
                        bannerAd.setHtml(getString(item, "html"));

                        list.add(bannerAd);
                    }
                }
            }
            // The list is replaced on every call, so banners from a previous response never carry
            // over.
            data.setAds(list);
            ret = true;

            Log2.error(data.toString());
        }
        else {
            // Logs the reset object and returns false; parseHeader is not called.
            Log2.error(data.toString());
        }

        return ret;
    }
}
