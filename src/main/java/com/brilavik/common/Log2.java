/*
 * Sends all logging through android.util.Log under one tag, with i and info as synonyms.
 */
package com.brilavik.common;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log with one fixed tag. A null message is logged as "null"
 * (e.g. an exception without a message), so callers may pass e.getMessage() directly.
 */
public class Log2 {

	/**
	 * Public, so logcat output can be filtered on this one value.
	 */
	public static final String TAG = "Brilavik";

	private Log2() {	}

	/**
	 * Used by every level, so none of them ever passes null to android.util.Log.
	 */
	private static String text(String msg) {
		return (msg == null) ? "null" : msg;
	}

	/**
	 * Debug level.
	 */
	public static void d(String msg) {
		Log.d(TAG, text(msg));
	}

	/**
	 * Info level; same as info.
	 */
	public static void i(String msg) {
		Log.i(TAG, text(msg));
	}

	/**
	 * Info level; same as i.
	 */
	public static void info(String msg) {
		Log.i(TAG, text(msg));
	}

	/**
	 * Error level.
	 */
	public static void error(String msg) {
		Log.e(TAG, text(msg));
	}
}
