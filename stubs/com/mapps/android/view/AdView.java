// Stand-in for the MAN ads SDK's banner AdView: there is no ad network here, so a started
// banner never fills. StartService reports onFailedToReceive with a non-zero code on the main
// thread, so the app's banner rotation moves on; it never reports a chargeable banner.
package com.mapps.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mapps.android.listner.AdListner;

public class AdView extends FrameLayout {
    /** Non-zero: the app does not count code 0 as a failure. */
    private static final int ERROR_NO_AD = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListner adListner;

    private final Runnable reportNoAd = new Runnable() {
        @Override
        public void run() {
            AdListner listener = adListner;
            if (listener != null) {
                listener.onFailedToReceive(AdView.this, ERROR_NO_AD);
            }
        }
    };

    /** The three numbers are accepted and not used: there is no ad to show. */
    public AdView(Context context, int a, int b, int c) {
        super(context);
    }

    /** The channel, af and ad codes are accepted and not used. */
    public void setAdViewCode(String channelCode, String afCode, String adCode) {
    }

    public void setLoaction(boolean useLocation) {
    }

    public void setAdListner(AdListner listener) {
        this.adListner = listener;
    }

    /** A new start replaces one still waiting to be answered: one failure per burst of starts. */
    public void StartService() {
        mainHandler.removeCallbacks(reportNoAd);
        mainHandler.post(reportNoAd);
    }

    /** A stopped view reports nothing more. */
    public void StopService() {
        mainHandler.removeCallbacks(reportNoAd);
    }
}
