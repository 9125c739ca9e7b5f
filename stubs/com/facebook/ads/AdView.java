// Stand-in for the Facebook Audience Network's AdView: there is no ad network here, so a load
// never fills. Each load reports an error to the listener on the main thread, so the app's
// banner rotation moves on to the next provider.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private static final int ERROR_NO_AD = 1001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    private final Runnable reportNoAd = new Runnable() {
        @Override
        public void run() {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onError(AdView.this, new AdError(ERROR_NO_AD, "No ad: there is no ad network here"));
            }
        }
    };

    /** The placement id and size are accepted and not used: there is no ad to place. */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** A new request replaces one still waiting to be answered: one error per burst of loads. */
    public void loadAd() {
        mainHandler.removeCallbacks(reportNoAd);
        mainHandler.post(reportNoAd);
    }

    /** A destroyed view reports nothing more. */
    public void destroy() {
        mainHandler.removeCallbacks(reportNoAd);
    }
}
