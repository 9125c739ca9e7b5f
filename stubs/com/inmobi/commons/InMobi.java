// Stand-in for the InMobi SDK's InMobi: there is no ad network here, so initializing with a
// key does nothing.
package com.inmobi.commons;

import android.content.Context;

public final class InMobi {
    private InMobi() {
    }

    public static void initialize(Context context, String appId) {
    }
}
