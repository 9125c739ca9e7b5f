// Stand-in for the SK planet T ad SDK's AdListener: the callbacks the app implements (through
// lib.core.advertisement.listener.TadAdListener). The stand-in AdView only calls onAdFailed.
package com.skplanet.tad;

public interface AdListener {
    void onAdFailed(AdRequest.ErrorCode errorCode);

    void onAdLoaded();
}
