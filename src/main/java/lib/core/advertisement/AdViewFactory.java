/*
 * Builds and configures banner views for each supported ad network, then starts and tears them
 * down by testing each view's concrete class. Every created view gets the same id (R.id.ad_id by
 * default) and an R.id.adview_type_tag tag naming its type; AdBannerManager finds the current
 * banner by that id. Keys come from AdConfig, read against the shared AdConfig.appInfo. For a view
 * of any other class, startAd only changes its visibility and order, and destroyAd does nothing.
 */
package lib.core.advertisement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;

import lib.core.util.Logger;

public class AdViewFactory {
    private final String tag;
    private int viewId;
    private Activity activity;
    private AdConfig config;

    public AdViewFactory(Activity activity, int viewId, AdConfig config) {

        this.viewId = viewId;
        this.activity = activity;
        this.config = config;
        this.tag = this.getClass().getSimpleName();
    }

    public AdViewFactory(Activity activity, AdConfig config) {
        this(activity, R.id.ad_id, config);

    }

    public int getViewId() {
        return viewId;
    }

    /**
     * Brings the view forward, makes it visible and starts the provider's load. Load errors from
     * Tad, Meba and Facebook views are printed instead of thrown.
     */
    public void startAd(View view) {
        if (null != view) {
            view.bringToFront();
            view.setVisibility(View.VISIBLE);
            if (view instanceof IMBanner) {
                ((IMBanner) view).loadBanner();
            } else if (view instanceof AdView) {
                ((AdView) view).loadAd(new AdRequest.Builder().build());
            } else if (view instanceof com.skplanet.tad.AdView) {
                try {
                    ((com.skplanet.tad.AdView) view).loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view instanceof com.mapps.android.view.AdView) {
                Logger.trace(tag + ".onAfterAdd Meba StartService => " + view);
                try {
                    ((com.mapps.android.view.AdView) view).StartService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view instanceof com.facebook.ads.AdView) {
                try {
                    ((com.facebook.ads.AdView) view).loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } 

        }

    }

    public com.google.android.gms.ads.AdView createAdmobView() {
        com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(activity);
        // A full-width banner 50 high. The unit id falls back to the packaged admob key when the
        // keyset has none, and this view starts loading here as well as in startAd.
        view.setAdSize(new AdSize(AdSize.FULL_WIDTH, 50));

        view.setAdUnitId(config.getKeyOrBuiltin(AdConfig.appInfo, "admob"));
        view.setId(viewId);
        view.setTag(R.id.adview_type_tag, "admob");

        view.loadAd(new AdRequest.Builder().build());

        return view;
    }

    /**
     * Releases provider resources according to the view's class. The Admob and IMBanner views also
     * drop their listeners after being destroyed, and a failing Meba stop is only traced.
     */
    public void destroyAd(View prevBanner) {
        if (null != prevBanner) {
            if (prevBanner instanceof AdView) {
                Logger.trace(tag + " => destroy Admob");

                ((AdView) prevBanner).destroy();
                ((AdView) prevBanner).setAdListener(null);
            } else if (prevBanner instanceof IMBanner) {
                Logger.trace(tag + " => destroy IMBanner");

                ((IMBanner) prevBanner).stopLoading();
                ((IMBanner) prevBanner).destroy();
                ((IMBanner) prevBanner).setIMBannerListener(null);
            } else if (prevBanner instanceof com.skplanet.tad.AdView) {
                Logger.trace(tag + " => destroy Tad");

                ((com.skplanet.tad.AdView) prevBanner).stopAd();
                ((com.skplanet.tad.AdView) prevBanner).destroyAd();
            } else if (prevBanner instanceof com.mapps.android.view.AdView) {
                Logger.trace(tag + " => destroy MEBA StopService =>" + prevBanner);

                try {
                    ((com.mapps.android.view.AdView) prevBanner).StopService();
                } catch (Exception e) {
                    Logger.trace(e);
                }
            } else if (prevBanner instanceof com.facebook.ads.AdView) {
                Logger.trace(tag + " => destroy Facebook");

                ((com.facebook.ads.AdView) prevBanner).destroy();
            } 

        }
    }

    public com.skplanet.tad.AdView createTadView() {
        // The client id comes from the Tad keyset value or the packaged key. The view fills the
        // parent's width and wraps its height.
        String clientId = config.getKeyOrBuiltin(AdConfig.appInfo, "tad");
        com.skplanet.tad.AdView view = new com.skplanet.tad.AdView(activity);
        view.setClientId(clientId);
        view.setId(viewId);
        view.setTag(R.id.adview_type_tag, "tad");

        view.setSlotNo(2);
        view.setRefreshInterval(15);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 허가된 광고의 키를 가졌는지 판단하고, 잘못된 키 값을 가지고 있다면 AdView를 생성하지 않음.
     * 
     * @throws AdCreationException
     */
    public com.mapps.android.view.AdView createMebaView() throws AdCreationException {

        Logger.debug(AdConfig.appInfo);
        String keyMan = config.getKeyOrBuiltin(AdConfig.appInfo, "man");

        String keyMeba = config.getKeyOrBuiltin(AdConfig.appInfo, "man");

        Logger.trace("AdViewCreator.createMeba  man => " + keyMan + ", meba => " + keyMeba);
        String reason = "man => " + keyMan + " , meba => " + keyMeba;
        if (TextUtils.isEmpty(keyMeba)) {
            throw new AdCreationException(reason);
        }
        // Both keys are read for "man", and the key must split on "/" into exactly three parts,
        // used in order as channelCode, afCode and adCode. For example, "a/b/c" builds a view,
        // while "a/b", an empty key or a missing key throws AdCreationException with both values
        // in its message.
        String[] codes = keyMeba.split("/");
        if (!TextUtils.isEmpty(keyMan)) {
            if (codes.length == 3) {
                String channelCode = codes[0];
                String afCode = codes[1];
                String adCode = codes[2];
                com.mapps.android.view.AdView view = new com.mapps.android.view.AdView(activity, 0, 0, 0);
                view.setAdViewCode(channelCode, afCode, adCode);
                view.setLoaction(false);
                view.setId(viewId);
                view.setTag(R.id.adview_type_tag, "man");

                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            } else {
                throw new AdCreationException(reason);
            }
        } else {
            throw new AdCreationException(reason);
        }

    }

    public com.facebook.ads.AdView createFacebookView() {
        // The placement id comes from the JSON "facebook_placement_id" when present and not null,
        // otherwise from the packaged resource. Unlike createAdmobView, no load starts before
        // startAd.
        String facebookPlacementId = config.getFacebookPlacementId();
        // Create a banner's ad view with the placement ID.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, facebookPlacementId,
            com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setId(viewId);
        adView.setTag(R.id.adview_type_tag, "facebook");
        return adView;
    }

}
