/*
 * Reads ad settings from the rolling-ad JSON and from packaged string resources. The JSON's "ad"
 * entry is a comma-separated list of provider types that feeds the AdRotationIterator. Its
 * "keyset" object holds per-provider keys, and the string resources named in adProviders fill in
 * when a key is absent or empty. Each construction overwrites the static appInfo, so AdViewFactory
 * and AdBannerManager read the JSON of the latest AdConfig through AdConfig.appInfo.
 */
package lib.core.advertisement;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import lib.core.util.Logger;

public class AdConfig {
    public static JSONObject appInfo = null;
    Activity activity;

    /**
     * Each row is {type name, view id, key string resource}; getBuiltinKeys reads the first and
     * third columns.
     */
    static final Object[][] adProviders = new Object[][] {
        new Object[] {
            "adam", R.id.ad_adam, R.string.ad_key_adam
        },
        new Object[] {
            "inmobi", R.id.ad_inmobi, R.string.ad_key_inmobi
        },
        new Object[] {
            "admob", R.id.ad_admob, R.string.ad_key_admob
        },
        new Object[] {
            "tad", R.id.ad_tad, R.string.ad_key_tad
        },
        new Object[] {
            "man", R.id.ad_meba, R.string.ad_key_meba
        },
        new Object[] {
            "facebook", R.id.ad_facebook, R.string.ad_key_facebook
        },
        new Object[] {
            "imobile", R.id.ad_imobile, R.string.ad_key_imobile
        },
        new Object[] {
            "cauly", R.id.ad_cauly, R.string.ad_key_cauly
        },
    };
    static Set<String> exclusiveTypes = com.google.common.collect.Sets.newHashSet(new String[] {"man"});
    static Map<String, String> keyCache;
    static Set<String> typeSet = new HashSet<String>();
    /**
     * Splits on commas, trims each item and drops empty ones. For example, " admob, ,tad " yields
     * admob and tad.
     */
    static com.google.common.base.Splitter splitter = com.google.common.base.Splitter.on(',').trimResults().omitEmptyStrings();

    public AdConfig(Activity activity, JSONObject rollingAdvInfo) {
        this.activity = activity;

        // Replaces the JSON shared by all instances. rollingAdvInfo must be non-null, because
        // toString is called on it next.
        appInfo = rollingAdvInfo;
        Logger.debug("jsonAppinfo => " + rollingAdvInfo.toString());
    }

    private final String[] getAdTypes(String key) {
        return splitAdTypes(key, null);
    }
    
    

    /**
     * Collects the split list into an array. A missing or JSON-null key gives the default list, or
     * an empty array when the default is null.
     */
    private final String[] splitAdTypes(String key, String defaultValue) {
        List<String> valids = new ArrayList<String>(6);
        for (String value : iterateAdTypes(appInfo, key, defaultValue)) {
            Logger.debug("getValidAdTypes value=>" + value);
            valids.add(value);
        }

        return valids.toArray(new String[valids.size()]);
    }

    private Iterable<String> iterateAdTypes(JSONObject rollingAdvInfo, String key, String defaultValue) {
        String listStr = getKeyOrFallback(rollingAdvInfo, key, defaultValue != null ? defaultValue : "");
        return splitter.split(listStr);
    }

    /**
     * Looks in the keyset first, then at the packaged key for the same type. For example, keyset
     * {"admob": ""} falls through to R.string.ad_key_admob if that string is non-empty, and
     * otherwise returns "".
     */
    public String getKeyOrBuiltin(JSONObject rollingAdvInfo, String key) {
        String result = getKeysetValue(rollingAdvInfo, key, "");
        if (TextUtils.isEmpty(result) && getBuiltinKeys().containsKey(key)) {
            result = getBuiltinKeys().get(key);
        }
        return result;
    }

    /**
     * The JSON value wins whenever the key is present and not JSON null, even if it is empty. The
     * resource string is read in every case.
     */
    public String getKeyOrResource(JSONObject rollingAdvInfo, String key, int id) {
        String defaultKey = activity.getString(id);
        if (!rollingAdvInfo.isNull(key)) {
            key = rollingAdvInfo.optString(key);
        } else {
            key = defaultKey;
        }
        return key;
    }

    public String getKeyOrFallback(JSONObject rollingAdvInfo, String key, String defaultKey) {
        if (!rollingAdvInfo.isNull(key)) {
            key = rollingAdvInfo.optString(key);
        } else {
            key = defaultKey;
        }
        return key;
    }

    /**
     * Built on first call from the resources of whichever activity asks. Types with an empty
     * resource string are left out, so the containsKey test in getKeyOrBuiltin fails for them.
     */
    protected Map<String, String> getBuiltinKeys() {
        if (keyCache == null) {
            synchronized (AdConfig.class) {
                keyCache = new HashMap<String, String>();
                for (Object[] provider : adProviders) {
                    String adkey = activity.getString(((Integer) provider[2]).intValue());
                    if (!TextUtils.isEmpty(adkey)) {
                        keyCache.put((String) provider[0], adkey);
                    }
                }
            }
        }
        return keyCache;
    }

    /**
     * Reads key from the nested "keyset" object. A missing keyset, a missing key or JSON null each
     * give defaultValue.
     */
    public String getKeysetValue(JSONObject rollingAdvInfo, String key, String defaultValue) {
        JSONObject keyset = rollingAdvInfo.optJSONObject("keyset");
        return (keyset != null && !keyset.isNull(key)) ? keyset.optString(key) : defaultValue;
    }

    private AdRotationIterator bannerIterator;

    /**
     * Created on first use; initBannerIterator later replaces it with a fresh one positioned at
     * the start.
     */
    AdRotationIterator getBannerIterator() {
        if (bannerIterator == null) {
            initBannerIterator();
        }

        return bannerIterator;
    }

    void initBannerIterator() {
        // Re-reads "ad" from the current static appInfo, so JSON from a newer AdConfig takes
        // effect on the next rebuild.
        bannerIterator = new AdRotationIterator(getAdTypes("ad"));
        Logger.debug("initBannerAdvIterator" + Arrays.toString(getAdTypes("ad")));
    }

    public String getFacebookPlacementId() {
        return getKeyOrResource(appInfo, "facebook_placement_id", R.string.ad_key_facebook_placement_id);
    }

}
