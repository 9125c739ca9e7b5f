/*
 * Keeps a JSON app info object in memory, backed by one cache entry and refreshed from the server.
 * getAppInfo loads it lazily from the cache, falling back to defaults built from string resources.
 * A timer posts periodic class list requests, and their callback replaces both the memory copy and
 * the cached copy. onCreate sets up analytics, a global request timeout, a user agent and optional
 * Facebook init; startUpdateTimer must be called separately.
 */
package lib.core.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Timer;
import java.util.TimerTask;

import lib.core.api.ClassListUrl;
import lib.core.base.R;
import lib.core.cache.CacheDatabase;
import lib.core.util.ActivityTracker;
import lib.core.util.DeviceUtils;
import lib.core.util.JsonUtils;
import lib.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApplication extends Application implements AppInfoProvider {

	private Timer updateTimer;
	private boolean updateEnabled = true;
	private JSONObject appInfo;
	
	private void cancelTimer() {
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer.purge();
		}
	}
	
	/**
	 * Returns the default object when the entry is missing, expired or unparsable; the cache
	 * reference is released even on an exception.
	 */
	private JSONObject loadAppInfo() {

		CacheDatabase cache = CacheDatabase.getInstance(this);
		try {
			return cache
					.getJson("core://application/appinfo", getDefaultAppInfo());
		} finally {
			cache.release();
		}
	}
	
	// Refreshes the app info from the server every 30 minutes while enabled
	protected void startUpdateTimer(final String appKey) {
		// Cancelling first means repeated calls never leave two refresh loops running.
		cancelTimer();
		
		updateTimer = new Timer();
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one; the Timer thread only posts the request back to it.
		final Handler handler = new Handler();
		TimerTask updateTask = new TimerTask() {
			@Override
			public void run() {
				
				// Checked on every tick, so disabling skips requests without stopping the timer.
				if (updateEnabled) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							new ActivityTracker(BaseApplication.this).ajax(
									new ClassListUrl(appKey).toUrl(),
									JSONObject.class,
									1200000L,
									BaseApplication.this,
									"ajaxCallbackForUpdateAppinfo");
						}
					});
				}
			}
		};

		// The first tick comes after 300 ms.
		updateTimer.schedule(
				updateTask,
				300L,
				1800000L);
	}

	@Override
	public void setUpdateEnabled(boolean enabled) {
		updateEnabled = enabled;
	}
	
	/**
	 * Reached through the method name passed in startUpdateTimer, so the name and parameters must
	 * match that string. A null body, or a status code of -1 or NETWORK_ERROR, keeps the current
	 * info; any other result replaces it and is cached with the default expiry.
	 */
	public void ajaxCallbackForUpdateAppinfo(String url, JSONObject json, AjaxStatus status) {
		Logger.log("ajaxCallbackForUpdateAppinfo => " + url);
		Logger.log("ajaxCallbackForUpdateAppinfo => " + json);

		if (json == null || status == null) {
			return;
		}

		int statusCode = status.getCode();
		if (statusCode != -1 && statusCode != AjaxStatus.NETWORK_ERROR) {
			appInfo = json;
			if (appInfo != null) {
				CacheDatabase cache = CacheDatabase
						.getInstance(BaseApplication.this);
				try {
					cache.putJson("core://application/appinfo", appInfo);
					Logger.log("ajaxCallbackForUpdateAppinfo => " + appInfo.toString());
				} finally {
					cache.release();
				}
			}
		}
	}

	/**
	 * A JSONException yields an empty object, so callers always get a non-null value.
	 */
	protected JSONObject getDefaultAppInfo() {
		String appinfoKey = getString(R.string.Config_appinfo_key);
		String adFallback = getString(R.string.AdConfig_selected_adv_fallback);
		
		try {
			return JsonUtils.toJson(new String[][] {
					new String[] { "key", appinfoKey },
					new String[] { "ad", adFallback },
					new String[] { "house", "0" }
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return new JSONObject();
	}
	
	@Override
	public JSONObject getAppInfo() {
		// Loaded once; after that only a successful refresh callback replaces it.
		if (appInfo == null) {
			appInfo = loadAppInfo();
		}
		return appInfo;
	}
	
	public String getAppInfoKey() {
		return getString(R.string.Config_appinfo_key);
	}

	public String getVersionName() throws NameNotFoundException {
		PackageManager manager = getPackageManager();
		PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
		return info.versionName;
	}

	public int getVersionCode() throws NameNotFoundException {
		PackageManager manager = getPackageManager();
		PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
		return info.versionCode;
	}

	/**
	 * For example, package pkg at version 1.2, code 5, on Android 9 gives "pkg/1.2/5 (Android;9)
	 * AppinfoKey/k DeviceKey/d".
	 */
	protected String buildUserAgent() {
		return getAppIdentifier() 
				+ " (Android;" + Build.VERSION.RELEASE + ") "
				+ getAppInfoKeyHeader() + " " 
				+ getDeviceKeyHeader();
	}

	public String getAppIdentifier() {
		String value;
		try {
			value = getPackageName() + "/" + getVersionName() + "/" + getVersionCode();
		} catch (NameNotFoundException e) {
			value = getPackageName();
		}
		return value;
	}

	public String getAppInfoKeyHeader() {
		return "AppinfoKey/" + getAppInfoKey();
	}

	public String getDeviceKeyHeader() {
		return "DeviceKey/" + DeviceUtils.getDeviceId(this);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		Logger.setEnabled(true);
		
		getTracker();
		
		// Set globally before any request, so every later request uses this timeout and agent.
		AjaxCallback.setTimeout(7000);
		AjaxCallback.setAgent(buildUserAgent());

		// Facebook starts only when the resource id is non-empty; the id passed on comes from app
		// info if the server supplied one.
		if (!TextUtils.isEmpty(getString(R.string.facebook_app_id))) {
			FacebookSdk.sdkInitialize(getApplicationContext());
			AppEventsLogger.activateApp(this, getAppInfoString("facebook_app_id", R.string.facebook_app_id));
		}
	}

	private Tracker tracker;
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(R.xml.app_tracker);
		}
		return tracker;
	}

	@Override
	public String getAppInfoString(String key, int resIDFallback) {
		String fallback = getString(resIDFallback);
		JSONObject jo = getAppInfo();
		// isNull is true for both a missing key and a JSON null, and either returns the resource
		// string; otherwise optString turns non-strings into text, so a house value of 0 becomes
		// "0".
		if (jo.isNull(key)) {
			return fallback;
		} else {
			return jo.optString(key);
		}
	}
	
}
