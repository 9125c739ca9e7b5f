/*
 * Static factory for main-thread Handlers; the private constructor prevents instances.
 */
package com.brilavik.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Supplies the Handler that network results are posted to.
 */
public class HandlerProvider {

	private HandlerProvider() {	}

	/**
	 * A new Handler on the main looper; the context is not needed for that.
	 */
	public static Handler getHandler(Context context) {
		// Each call creates a separate Handler, so callbacks posted through one cannot be removed
		// through another.
		return new Handler(Looper.getMainLooper());
	}
}
