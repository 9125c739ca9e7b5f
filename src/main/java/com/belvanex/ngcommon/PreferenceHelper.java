/*
 * Wraps the app's default SharedPreferences in overloaded get and put calls. The overload chosen
 * by the argument's static type decides which typed getter or setter runs. Every write uses its
 * own editor and commit, so each put is a separate synchronous write.
 */
package com.belvanex.ngcommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the default shared preferences. Each value is stored with its own type, so a
 * key must always be read with the same type it was written with.
 */
public class PreferenceHelper {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int getValue(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean getValue(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * An int literal selects the int overload, so a value written as putValue(ctx, key, 5) cannot
     * be read back here with 5L. SharedPreferences throws ClassCastException on such a type
     * mismatch.
     */
    public static long getValue(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void putValue(Context context, String key, String value) {
        // commit writes on the calling thread before returning, so a getValue right after sees the
        // new value; on the main thread the caller waits for the write.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void putValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putValue(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * After removal every getValue overload returns its default for this key.
     */
    public static void removeValue(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }
}
