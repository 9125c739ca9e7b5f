/*
 * Opens the subclass's activity on screen and boot broadcasts. While a call is in progress it
 * sends a local close broadcast instead. A stored expiry timestamp in the default shared
 * preferences gates the screen events and is cleared on the first screen-on after it passes.
 */
package lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public abstract class ScreenReceiver extends BroadcastReceiver {

    protected abstract Class<?> getActivityClass();

    public Intent buildLaunchIntent(Context context, SharedPreferences preferences) {
        Intent intent = new Intent(context, getActivityClass());
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP with
        // SINGLE_TOP brings an existing instance up instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(
                "setting_onscreen_show_order",
                preferences.getString(
                    "setting_onscreen_show_order",
                    "planned"
                )
        );
        // Only the theme value "random" clears the whole task before launch.
        if (TextUtils.equals(
                "random",
                preferences.getString("setting_main_theme", "AppTheme.Main")
        )) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    public void handleScreenEvent(Context context, Intent intent) {
        String action = intent.getAction();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored timestamp, the default 0 is always in the past, so screen-off launches.
        long expireTimeStamp = preferences.getLong("setting_onscreen_expire_time_stamp", 0);
        boolean expiryPassed = System.currentTimeMillis() > expireTimeStamp;

        if (expiryPassed && TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
            context.startActivity(buildLaunchIntent(context, preferences));

        } else if (expiryPassed && TextUtils.equals(Intent.ACTION_SCREEN_ON, action)) {
            // This launches only when a timestamp was actually stored. Removing it afterwards
            // means later screen-on events read 0 and do nothing.
            boolean autoLaunch = expireTimeStamp > 0 && expiryPassed;
            if (autoLaunch) {
                context.startActivity(buildLaunchIntent(context, preferences));
            }

            if (expiryPassed) {
                preferences
                        .edit()
                        .remove("setting_onscreen_expire_time_stamp")
                        .commit();
            }

        } else if (TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, action)) {
            // Boot launches regardless of the timestamp.
            context.startActivity(buildLaunchIntent(context, preferences));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing or active call skips screen handling entirely.
        if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_close_activity"));
        } else {
            handleScreenEvent(context, intent);
        }
    }
}
