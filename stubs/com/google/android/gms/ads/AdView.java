// Stand-in for the Google Mobile Ads SDK's AdView: there is no ad network here, so a load
// never fills. Each load reports a failure to the listener on the main thread, so the app's
// banner rotation moves on to the next provider.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    /** Error code given to the listener: the request was made, but no ad came back. */
    private static final int ERROR_NO_AD = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    /** Reads the listener when it runs, so a listener set right after loadAd still hears it. */
    private final Runnable reportNoAd = new Runnable() {
        @Override
        public void run() {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_NO_AD);
            }
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** A new request replaces one still waiting to be answered: one failure per burst of loads. */
    public void loadAd(AdRequest request) {
        // Unlike the Google Mobile Ads AdView, which throws IllegalStateException when loadAd runs
        // before an ad size and ad unit id are set, this stub loads with neither set.
        mainHandler.removeCallbacks(reportNoAd);
        mainHandler.post(reportNoAd);
    }

    /** A destroyed view reports nothing more. */
    public void destroy() {
        mainHandler.removeCallbacks(reportNoAd);
    }
}
