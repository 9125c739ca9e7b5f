// Stand-in for the InMobi SDK's IMBanner: there is no ad network here. The app never creates
// one (its rotation attaches no InMobi banner) and only clears the listener, so loading does
// nothing and no listener is ever called.
package com.inmobi.monetization;

import android.content.Context;
import android.widget.FrameLayout;

public class IMBanner extends FrameLayout {
    public IMBanner(Context context) {
        super(context);
    }

    public void loadBanner() {
    }

    public void stopLoading() {
    }

    public void destroy() {
    }

    /** The app only ever passes null here; no listener is kept. */
    public void setIMBannerListener(Object listener) {
    }
}
