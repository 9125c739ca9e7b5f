/*
 * Flattens a JSON form of a VAST response into one reused VastData. It reads the version, then
 * builds one VastAd for each element of vast.ad. The fields of each ad come from nested inline
 * objects: ad system, title, extensions, error, impression, and a single creative whose linear
 * part gives the skip offset, duration, tracking events, video clicks and one media file. A
 * missing or null level is skipped, its fields keep VastAd's defaults, and the ad is still added.
 * The result is true whenever the vast object is present.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.Log2;
import com.brilavik.common.network.data.VastAd;
import com.brilavik.common.network.data.VastData;
import com.brilavik.common.network.data.VastTrackingEvent;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VastParser extends VersionedResponseParser {

    /**
     * Created on the first parse and reset on later calls. Ads are appended to it through addAd,
     * and getData returns this same instance.
     */
    private VastData data;

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public boolean parse(Context context, InputStream inputStream) throws JSONException {
        boolean ret = false;

        if (data == null) {
            data = new VastData();
        }
        else {
            data.reset();
        }

        // Closes the stream. A read error becomes UncheckedIOException.
        String jsonToString = readStream(inputStream);

        Log2.info("jsonToString : " + jsonToString);

        JSONObject jsonObject = new JSONObject(jsonToString);

        // The root key is vast. A body that is not a JSON object has already thrown JSONException
        // above.
        JSONObject jsonVast = getObject(jsonObject, "vast");

        // Entered whenever vast exists as a non-null object.
        if ((jsonVast != null)&&(!"".equals(jsonVast))) {
            data.setVersion(getString(jsonVast, "version"));

            // A missing or empty ad array adds no ads, but parse still returns true.
            JSONArray adArray = getArray(jsonVast, "ad");
            if (adArray != null) {
                int arrayLength = adArray.length();
                if (arrayLength > 0) {
                    for (int i = 0; i < arrayLength; i++) {
                        // getItem throws JSONException if an ad entry is not an object.
                        JSONObject item = getItem(adArray, i);

                        VastAd vastAd = new VastAd();

                        vastAd.setId(getString(item, "id"));
                        vastAd.setSequence(getString(item, "sequence"));

                        // Without inline, the VastAd carries only its id and sequence and is still
                        // added.
                        JSONObject jsonInline = getObject(item, "inline");
                        if (jsonInline != null) {
                            // The ad system's version is stored per ad, apart from the top-level
                            // vast version.
                            JSONObject jsonAdSystem = getObject(jsonInline, "adsystem");
                            if (jsonAdSystem != null) {
                                vastAd.setAdSystemVersion(getString(jsonAdSystem, "version"));
                            }
                            vastAd.setAdTitle(getString(jsonInline, "adtitle"));

                            // Only requestid is read from extensions.
                            JSONObject jsonExtensions = getObject(jsonInline, "extensions");
                            if (jsonExtensions != null) {
                                vastAd.setRequestId(getString(jsonExtensions, "requestid"));
                            }

                            vastAd.setError(getString(jsonInline, "error"));
                            vastAd.setImpression(getString(jsonInline, "impression"));

                            JSONObject jsonCreatives = getObject(jsonInline, "creatives");
                            if (jsonCreatives != null) {
                                // creative is read as one object. If the JSON holds an array
                                // there, getJSONObject throws JSONException and the whole parse
                                // fails.
                                JSONObject jsonCreative = getObject(jsonCreatives, "creative");
                                if (jsonCreative != null) {
                                    vastAd.setCreativeId(getString(jsonCreative, "id"));
                                    vastAd.setCreativeSequence(getString(jsonCreative, "sequence"));

                                    JSONObject jsonLinear = getObject(jsonCreative, "linear");
                                    if (jsonLinear != null) {
                                        // Both are kept as raw strings, with no time parsing. A
                                        // missing key gives "".
                                        vastAd.setSkipOffset(getString(jsonLinear, "skipoffset"));
                                        vastAd.setDuration(getString(jsonLinear, "duration"));

                                        JSONObject jsonTrackingEvents = getObject(jsonLinear, "trackingevents");
                                        if (jsonTrackingEvents != null) {

                                            // tracking must be an array. A single object under
                                            // that key throws JSONException.
                                            JSONArray trackingArray = getArray(jsonTrackingEvents, "tracking");
                                            if (trackingArray != null) {
                                                int trackingLength = trackingArray.length();
                                                if (trackingLength > 0) {
                                                    for (int j = 0; j < trackingLength; j++) {
                                                        // Each tracking entry becomes its own event,
                                                        // appended in array order.
                                                        VastTrackingEvent trackingEvent = new VastTrackingEvent();
                                                        JSONObject trackingItem = getItem(trackingArray, j);

                                                        trackingEvent.setEvent(getString(trackingItem, "event"));
                                                        trackingEvent.setEventTracking(getString(trackingItem, "event_traking"));
                                                        trackingEvent.setOffset(getString(trackingItem, "offset"));
                                                        // Only an event equal to "skip", in any letter case,
                                                        // is marked not skippable. For example, "SKIP" gives
                                                        // false, while "start" or a missing event ("") gives
                                                        // true.
                                                        if (!"skip".equalsIgnoreCase(trackingEvent.getEvent())) {
                                                            trackingEvent.setSkippable(true);
                                                        }
                                                        else {
                                                            trackingEvent.setSkippable(false);
                                                        }
                                                        // Every event begins not displayed.
                                                        trackingEvent.setDisplayed(false);

                                                        vastAd.addTrackingEvent(trackingEvent);
                                                    }
                                                }
                                            }
                                        }

                                        // Read only when linear is present. The offset here goes
                                        // into setVideoOffset.
                                        JSONObject jsonVideoClicks = getObject(jsonLinear, "videoclicks");
                                        if (jsonVideoClicks != null) {
                                            vastAd.setClickThrough(getString(jsonVideoClicks, "clickthrough"));
                                            vastAd.setClickTracking(getString(jsonVideoClicks, "clicktracking"));
                                            vastAd.setVideoOffset(getString(jsonVideoClicks, "offset"));
                                        }

                                        JSONObject jsonMediaFiles = getObject(jsonLinear, "mediafiles");
                                        if (jsonMediaFiles != null) {
                                            // mediafile is read as one object, like creative, so
                                            // an array there throws JSONException.
                                            JSONObject jsonMediaFile = getObject(jsonMediaFiles, "mediafile");
                                            if (jsonMediaFile != null) {
                                                vastAd.setDelivery(getString(jsonMediaFile, "delivery"));
                                                vastAd.setType(getString(jsonMediaFile, "type"));
                                                vastAd.setWidth(getString(jsonMediaFile, "width"));
                                                vastAd.setHeight(getString(jsonMediaFile, "height"));
                                                vastAd.setBitrate(getString(jsonMediaFile, "bitrate"));
                                                vastAd.setMediaFileSrc(getString(jsonMediaFile, "mediafile_src"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached for every ad element, however much of the nesting was present.
                        data.addAd(vastAd);
                    }
                }
            }
            ret = true;

            Log2.error(data.toString());
        }
        else {
            // Logs the reset object and returns false.
            Log2.error(data.toString());
        }

        return ret;
    }
}
