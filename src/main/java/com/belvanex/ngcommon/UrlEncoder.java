/*
 * Unrelated static helpers: status bar colouring, a random index, a delayed main-thread callback,
 * UTF-8 URL encoding, the app label and a string-resource lookup by name. The shared Random is the
 * only state kept between calls.
 */
package com.belvanex.ngcommon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class UrlEncoder {

    public interface DelayCallback {
        void onDelayed();
    }

    private static final Random random = new Random();

    /**
     * Colours the status bar.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Returns a uniformly random index from 0 to count - 1.
     */
    public static int randomIndex(int count) {
        // count must be positive, since nextInt throws IllegalArgumentException for zero or less.
        return random.nextInt(count);
    }

    /**
     * Calls back on the main thread once the delay in milliseconds has passed.
     */
    public static void runAfterDelay(Context context, int delayMillis, final DelayCallback callback) {
        // The main looper is used whatever thread calls this, and the context argument is not
        // read.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onDelayed();
            }
        }, delayMillis);
    }

    /**
     * URL-encodes the text as UTF-8, e.g. "a b" gives "a+b".
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The application label, as shown under the launcher icon.
     */
    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when the app sets no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Returns the app's string resource named by the key, or null when there is none.
     */
    public static String resolve(Context context, String key) {
        // getIdentifier looks the name up at run time and returns 0 when this package has no
        // string resource of that name.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return context.getString(id);
    }
}
