// Stand-in for the Facebook SDK's AppEventsLogger: there is no Facebook service here, so no
// app event is logged or sent; every call does nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context, String applicationId) {
    }

    public static void deactivateApp(Context context, String applicationId) {
    }
}
