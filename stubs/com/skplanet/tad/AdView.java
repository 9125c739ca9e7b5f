// Stand-in for the SK planet T ad SDK's AdView: there is no ad network here, so a load never
// fills. Each load reports onAdFailed to the listener on the main thread, so the app's banner
// rotation moves on to the next provider.
package com.skplanet.tad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    private final Runnable reportNoAd = new Runnable() {
        @Override
        public void run() {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailed(AdRequest.ErrorCode.NO_AD);
            }
        }
    };

    public AdView(Context context) {
        super(context);
    }

    /** The client id, slot and refresh interval are accepted and not used: there is no ad. */
    public void setClientId(String clientId) {
    }

    public void setSlotNo(int slotNo) {
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setListener(AdListener listener) {
        this.adListener = listener;
    }

    /** A new request replaces one still waiting to be answered: one failure per burst of loads. */
    public void loadAd() {
        mainHandler.removeCallbacks(reportNoAd);
        mainHandler.post(reportNoAd);
    }

    /** A stopped view reports nothing more. */
    public void stopAd() {
        mainHandler.removeCallbacks(reportNoAd);
    }

    public void destroyAd() {
        mainHandler.removeCallbacks(reportNoAd);
        adListener = null;
    }
}
