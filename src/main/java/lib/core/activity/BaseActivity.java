/*
 * Ties each screen's lifecycle to banner ad rotation, Google Analytics and the application's
 * config holder. onCreate builds an ActivityTracker and an AdBannerManager bound to the
 * R.id.ad_layout container, so it must run before the resume, pause and stop hooks that drive that
 * manager. onResume and onPause also toggle the holder's update flag and switch Facebook app-event
 * logging on and off, while onStart and onStop report the activity to Google Analytics.
 */
package lib.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;

import lib.core.advertisement.AdBannerManager;
import lib.core.advertisement.AdConfig;
import lib.core.app.AppInfoProvider;
import lib.core.base.R;
import lib.core.util.ActivityTracker;
import lib.core.util.Logger;

public abstract class BaseActivity extends FragmentActivity {
    protected ActivityTracker tracker;
    private String tag;
    private boolean enabled = true;
    protected AdBannerManager adManager;

    /**
     * Prefers the value the AppInfoProvider application supplies for the key, handing it the
     * resource id as well; when the Application is not an AppInfoProvider, the string resource
     * itself is returned.
     */
    public String getConfigString(String key, int resId) {
        AppInfoProvider holder = getConfigHolder();
        return (holder != null) ? holder.getAppInfoString(key, resId) : getString(resId);
    }

    @Deprecated
    public void trackEvent(String category, String action, String label) {

    }

    /**
     * Yields null when the Application does not implement AppInfoProvider, which is why
     * getConfigString, onPause and onResume test the result first.
     */
    protected AppInfoProvider getConfigHolder() {
        return (getApplication() instanceof AppInfoProvider) ? (AppInfoProvider) getApplication() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The simple class name prefixes each lifecycle log line below.
        tag = this.getClass().getSimpleName();
        Logger.debug("AdManagerAdManagerAdManagerAonCreateonCreateonCreateonCreate"+getConfigHolder().getAppInfo().toString());
        Logger.debug(tag + ".onCreate");
        super.onCreate(savedInstanceState);

        tracker = new ActivityTracker(this);
        // The manager places banners inside the view with id R.id.ad_layout; resumeRolling does
        // nothing while the layout has no such view.
        adManager = new AdBannerManager(this, new AdConfig(this, getConfigHolder().getAppInfo()), R.id.ad_layout);
        adManager.initAds();
    }

    @Override
    protected void onDestroy() {
        Logger.trace(tag + ".onDestroy");
        tracker = null;
        adManager = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.debug(tag + ".onPause");
        // Pausing clears the manager's resumed flag, resets the rotation and removes the banner,
        // so the next onResume starts again from the first provider.
        adManager.pauseRolling();

        if (getConfigHolder() != null) {
            getConfigHolder().setUpdateEnabled(false);
        }
        // Facebook logging is touched only when the packaged facebook_app_id resource is
        // non-empty, but the id actually passed comes from getConfigString, so the holder's value
        // can override it.
        if (!TextUtils.isEmpty(getString(R.string.facebook_app_id))) {
            AppEventsLogger.deactivateApp(this, getConfigString("facebook_app_id"
                    , R.string.facebook_app_id));
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug(tag + ".onResume");
        super.onResume();
        // resumeRolling sets the flag that showNextBanner requires, then attaches the first banner
        // if the container exists and holds none.
        adManager.resumeRolling();
        
        if (getConfigHolder() != null) {
            getConfigHolder().setUpdateEnabled(true);
        }
        if (!TextUtils.isEmpty(getString(R.string.facebook_app_id))) {
            AppEventsLogger.activateApp(this, getConfigString("facebook_app_id"
                    , R.string.facebook_app_id));
        }
    }

    @Override
    protected void onStart() {
        Logger.debug(tag + ".onStart");
        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        Logger.trace(tag + ".onStop");
        super.onStop();
        // Unlike pauseRolling, stopRolling leaves the resumed flag as it is; it only resets the
        // rotation and removes the banner.
        adManager.stopRolling();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


}
