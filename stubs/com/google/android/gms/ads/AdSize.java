// Stand-in for the Google Mobile Ads SDK's AdSize: the app only names a size (FULL_WIDTH wide,
// 50 high); there is no ad to lay out here, so the size is not kept.
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
