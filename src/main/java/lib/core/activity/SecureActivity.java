/*
 * Adds lock-screen behaviour, a remote close signal and a screen-timeout stamp on top of
 * BaseActivity. onCreate lets the window show over and dismiss the keyguard unless both the system
 * lock pattern and the app's lock preference are on. It then registers a local receiver that
 * finishes the activity on "action_close_activity", which onDestroy unregisters. A RESULT_OK for
 * request code 10 relaunches the activity, and onStop stores an expiry timestamp derived from the
 * configured timeout minutes.
 */
package lib.core.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

import lib.core.util.Logger;

public abstract class SecureActivity extends BaseActivity {

    private BroadcastReceiver closeReceiver;

    /**
     * Targets the concrete subclass. NEW_TASK allows launching from a non-activity context, and
     * CLEAR_TOP finishes any activities above an existing instance in the task.
     */
    public Intent createRestartIntent(Context context) {
        Intent intent = new Intent(context, this.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10 with RESULT_OK relaunches. finish() is called before startActivity,
        // so the current instance goes away as the fresh one starts.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Intent restartIntent = createRestartIntent(this);
            finish();
            startActivity(restartIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        boolean lockEnabled;
        try {
            // Reading this setting can throw SecurityException. That case is treated as no lock
            // pattern, which means the keyguard flags below are added.
            lockEnabled = Settings.System
                .getInt(getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, 0) == 1;
        } catch (SecurityException e) {
            Logger.debug(e);
            lockEnabled = false;
        }

        // The flags are skipped only when both checks are on. For example, a pattern lock with the
        // 'setting_default_lock_enable' preference false still shows the activity over the lock
        // screen.
        if (!lockEnabled || !pref.getBoolean("setting_default_lock_enable", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        closeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
                // Passing zero for both animations makes the broadcast-driven close happen without
                // a transition.
                overridePendingTransition(0, 0);
            }

        };

        // LocalBroadcastManager only delivers broadcasts sent within this process. onDestroy must
        // unregister this same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,
            new IntentFilter("action_close_activity"));
    }

    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onStop() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int timeout = pref.getInt("setting_onscreen_timeout_minute", 0);
        // Only 1 to 69 minutes are honoured. For example, a timeout of 5 stores now + 300000 ms,
        // while 0 or 70 and above leaves any earlier stamp untouched; commit writes synchronously
        // before the activity stops.
        if (timeout > 0 && timeout < 70) {
            long expires = System.currentTimeMillis() + 60 * 1000L * timeout;
            pref.edit().putLong("setting_onscreen_expire_time_stamp", expires).commit();
        }
        super.onStop();
    }

}
