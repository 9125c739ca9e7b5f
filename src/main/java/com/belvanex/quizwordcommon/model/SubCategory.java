/*
 * Loads the list of sub-categories once and keeps it in a static cache shared by all callers.
 * fetchAndParse either answers straight from the cache or requests the list, falling back to the
 * stored copy on error. It parses each entry's id and name, saves the response and the cache, then
 * calls itself so the cached branch delivers the result. A parse failure schedules another attempt
 * through loadAfterDelay.
 */
package com.belvanex.quizwordcommon.model;

import android.content.Context;

import com.belvanex.ngcommon.UrlEncoder;
import com.belvanex.quizwordcommon.Utils.ServerApi;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory {
    public String subId;
    public String subName;

    /**
     * Not keyed by main: once filled, every call returns this list whatever main it passes.
     */
    public static ArrayList<SubCategory> cache = null;

    public static ArrayList<SubCategory> getCache(){
        return cache;
    }

    public interface SubCategoryCallback{
        public void onLoaded(ArrayList<SubCategory> categories);
    }

    public static void loadAfterDelay(final Context context, final String main, final SubCategoryCallback callback) {
        // Retries fetchAndParse after a delay argument of 1000. On repeated parse failures this
        // keeps looping until a response parses.
        UrlEncoder.runAfterDelay(context, 1000, new UrlEncoder.DelayCallback() {
            @Override
            public void onDelayed() {
                fetchAndParse(context, main, callback);
            }
        });
    }

    public static void fetchAndParse(final Context context, final String main, final SubCategoryCallback callback) {

        // Fetch only when nothing is cached yet
        if(cache == null) {
            ServerApi.getInstance().fetchCategory(context, main, new ServerApi.ResponseCallback() {
                @Override
                public void onResponse(String error, String response) {
                    if (error != null || response == null) {
                        // When getting the category failed, fall back to the locally stored info
                        response = SettingStore.getCategoryInfoDefault(context);
                    }

                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        // Each entry must have psec_id and psec_name strings. getString throws on
                        // a missing one, so one bad entry sends the whole response to the retry
                        // branch, and neither the stored copy nor the cache changes.
                        ArrayList<SubCategory> categories = new ArrayList<SubCategory>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject entry = jsonArray.getJSONObject(i);

                            String subId = entry.getString("psec_id");
                            String subName = entry.getString("psec_name");

                            SubCategory cat = new SubCategory();
                            cat.subId = subId;
                            cat.subName = subName;

                            categories.add(cat);
                        }

                        // Save the default category info once it has parsed
                        SettingStore.setCategoryInfoDefault(context, response);

                        // Save to cache
                        cache = categories;

                        // The cache is set now, so this call takes the else branch and hands the
                        // list to callback.
                        fetchAndParse(context, main, callback);
                    } catch (JSONException e) {
                        loadAfterDelay(context, main, callback);
                    }
                }
            });
        }
        else {
            // Already have cached, call back to caller
            callback.onLoaded(cache);
        }
    }
}
