// Stand-in for the MAN ads SDK's banner listener: the callbacks the app implements. The
// stand-in AdView only calls onFailedToReceive.
package com.mapps.android.listner;

import android.view.View;

public interface AdListner {
    void onChargeableBannerType(View view, boolean chargeable);

    void onFailedToReceive(View view, int errorCode);
}
