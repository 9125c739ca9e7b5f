// Stand-in for the MAN ads SDK's video player listener: the callbacks the app implements. The
// stand-in AdVideoPlayer only calls onAdPlayerReceive, with its "no ad" code.
package com.mapps.android.listner;

import android.view.View;

public interface AdVideoPlayerListener {
    void onAdPlayerDurationReceive(View view, int value);

    void onAdPlayerReceive(View view, int code);
}
