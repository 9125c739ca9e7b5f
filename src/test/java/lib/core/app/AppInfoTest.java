/*
 * Checks how BaseApplication keeps its app info. getAppInfo reads the JSON cached in CacheDatabase
 * under KEY; a successful update answer replaces the info and its cached copy, a failed one
 * changes neither, and an expired item gives defaults from string resources. Each test takes the
 * CacheDatabase singleton and releases it in finally. The default time zone is captured when the
 * test instance is made and restored after every test.
 */
package lib.core.app;

import static org.junit.Assert.assertEquals;

import com.androidquery.callback.AjaxStatus;
import com.belvanex.jpword.R;

import java.util.TimeZone;

import lib.core.cache.CacheDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    /**
     * The cache key under which the app stores its app info; reads and writes here must use the
     * same key as the app.
     */
    private static final String KEY = "core://application/appinfo";
    /**
     * JUnit makes a new instance per test, so this holds the zone in force before the test changed
     * it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void theCachedAppInfoIsReadAndAnUpdateAnswerReplacesAndCachesIt() throws Exception {
        CacheDatabase cache = CacheDatabase.getInstance(app);
        try {
            // Seeding the cache directly shows that getAppInfo reads from the cache.
            cache.putJson(KEY, new JSONObject("{\"key\":\"k1\",\"ad\":\"admob\"}"));
            assertEquals("admob", app.getAppInfo().getString("ad"));

            JSONObject update = new JSONObject("{\"key\":\"k1\",\"ad\":\"tad,man\"}");
            app.ajaxCallbackForUpdateAppinfo("url", update, new AjaxStatus(200, "OK"));
            assertEquals("tad,man", app.getAppInfo().getString("ad"));
            // JSONObject has no value equality, so the stored copy is compared by its string form.
            assertEquals(update.toString(), cache.getJson(KEY, null).toString());

            // A network error keeps the app info and its cached copy.
            app.ajaxCallbackForUpdateAppinfo("url", new JSONObject("{\"ad\":\"facebook\"}"), new AjaxStatus(-101, "network error"));
            assertEquals("tad,man", app.getAppInfo().getString("ad"));
            assertEquals(update.toString(), cache.getJson(KEY, null).toString());
        } finally {
            // Releasing in finally keeps a failed assertion from leaving the singleton open for
            // the next test.
            CacheDatabase.release();
        }
    }

    @Test
    public void anItemIsKeptUntilItExpiresAndAnExpiredAppInfoGivesTheDefaults() throws Exception {
        // Away from UTC, so a stored time written in the local zone would be off by hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        CacheDatabase cache = CacheDatabase.getInstance(app);
        try {
            // A lifetime of 1 leaves the item readable at once; the -1 write below stores it
            // already expired.
            cache.putItem(KEY, "{\"ad\":\"admob\"}", 1);
            assertEquals("{\"ad\":\"admob\"}", cache.readItem(KEY));
            cache.putItem(KEY, "{\"ad\":\"admob\"}", -1);

            JSONObject info = app.getAppInfo();
            // With the item expired, every field comes from the defaults: key and ad from string
            // resources and house as "0".
            assertEquals(app.getString(R.string.Config_appinfo_key), info.getString("key"));
            assertEquals(app.getString(R.string.AdConfig_selected_adv_fallback), info.getString("ad"));
            assertEquals("0", info.getString("house"));
        } finally {
            CacheDatabase.release();
        }
    }
}
