/*
 * All three logging calls share one static flag, which is false until setEnabled(true), and one
 * tag. Each turns its argument into text through toText only while the flag is set, so a call made
 * while disabled costs just the check.
 */
package lib.core.util;

import android.util.Log;

/**
 * Static logging that goes to android.util.Log only while enabled. Any object can be logged; a
 * Throwable is written with its stack trace.
 */
public class Logger {

    private static final String TAG = "lib.core";

    private static boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void debug(Object message) {
        if (enabled) {
            // debug, trace and log write at the debug, verbose and info levels of
            // android.util.Log.
            Log.d(TAG, toText(message));
        }
    }

    public static void trace(Object message) {
        if (enabled) {
            Log.v(TAG, toText(message));
        }
    }

    public static void log(Object message) {
        if (enabled) {
            Log.i(TAG, toText(message));
        }
    }

    private static String toText(Object message) {
        if (message instanceof Throwable) {
            return Log.getStackTraceString((Throwable) message);
        }
        // String.valueOf turns a null message into the text "null" instead of throwing.
        return String.valueOf(message);
    }
}
