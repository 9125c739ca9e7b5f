// Stand-in for the MAN ads SDK's AdVideoPlayer: there is no ad network here, so there is never
// a video to play. showAd reports code -700 ("no ad") to the player listener on the main
// thread; nothing is ever played, completed or rewarded.
package com.mapps.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mapps.android.listner.AdVideoPlayerErrorListener;
import com.mapps.android.listner.AdVideoPlayerListener;

public class AdVideoPlayer extends FrameLayout {
    /** The code a player listener gets when there is no ad to show. */
    private static final int RESULT_NO_AD = -700;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdVideoPlayerListener playerListener;

    private final Runnable reportNoAd = new Runnable() {
        @Override
        public void run() {
            AdVideoPlayerListener listener = playerListener;
            if (listener != null) {
                listener.onAdPlayerReceive(AdVideoPlayer.this, RESULT_NO_AD);
            }
        }
    };

    /** Inflated from a layout. */
    public AdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The channel, af and ad codes are accepted and not used. */
    public void setAdViewCode(String channelCode, String afCode, String adCode) {
    }

    /** Never called: no video plays, so no media error happens. */
    public void setAdVideoPlayerErrorListner(AdVideoPlayerErrorListener listener) {
    }

    public void setAdVideoPlayerListner(AdVideoPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setVideoMode(int mode) {
    }

    public void showAd() {
        mainHandler.removeCallbacks(reportNoAd);
        mainHandler.post(reportNoAd);
    }

    /** -1: no video is playing. */
    public int getVideoCurrentDuration() {
        return -1;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
        mainHandler.removeCallbacks(reportNoAd);
    }

    /** A destroyed player reports nothing more. */
    public void onDestory() {
        mainHandler.removeCallbacks(reportNoAd);
        playerListener = null;
    }
}
