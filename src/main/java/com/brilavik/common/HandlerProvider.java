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
	 * A new Handler on the main looper. The context's main looper is used when a context is
	 * given; a null context falls back to Looper.getMainLooper(), which is the same looper.
	 */
	public static Handler getHandler(Context context) {
		Looper looper = null;
		if(context != null) {
			looper = context.getMainLooper();
		}
		if(looper == null) {
			looper = Looper.getMainLooper();
		}
		return new Handler(looper);
	}
}
