package lib.core.advertisement.listener;

import com.skplanet.tad.AdListener;

/**
 * Listener for T ad banners. Subclasses implement onAdFailed and onAdLoaded from AdListener.
 */
public abstract class TadAdListener implements AdListener {
}
