// Stand-in for the Facebook Audience Network's AdListener: the callbacks the app implements.
// The stand-in AdView only ever calls onError.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
