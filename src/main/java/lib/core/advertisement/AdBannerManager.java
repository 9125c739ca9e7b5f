/*
 * Rotates banner ads from several providers through one container view, falling back to the next
 * provider when one fails. showNextBanner takes the next type from AdConfig's AdRotationIterator,
 * removes the current banner and has AdViewFactory build and start the matching view. Provider
 * listeners call back into showNextBanner on failure or onBannerLoaded on success. The resumed,
 * retryOnFail and bannerLoaded flags are shared by these callbacks: resumeRolling must run before
 * any banner shows, and pauseRolling or stopRolling reset the iterator and remove the view. A
 * Handler carries main-thread reposts, the delayed restart and delayed Meba service stops.
 */
package lib.core.advertisement;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.inmobi.commons.InMobi;
import com.mapps.android.listner.AdListner;
import com.mapps.android.view.AdView;
import com.skplanet.tad.AdRequest;

import lib.core.advertisement.listener.TadAdListener;
import lib.core.util.Logger;
import lib.core.util.NetworkMonitor;

/**
 * 여러개의 광고제공자(x)의 배너광고(y)를 로테이션(z) 방식으로 제공하는 광고매니저
 * 
 * <pre>
 * 나열된 내용에 따르면 다음과 같이 표현될 수 있다.
 * 
 * AdMgr => { x광고제공자 => { y배너광고 => z로테이션방식 }+ }+
 * </pre>
 */
public class AdBannerManager {
    /**
     * Last Meba view created, kept so stopLastMebaService can stop its service whenever a banner
     * is removed.
     */
    AdView mebaView = null;
    Activity activity;
    private final AdConfig config;
    private final AdViewFactory viewFactory;
    private Handler handler;
    /**
     * The single pending restart, kept so removeCallbacks can cancel it before rescheduling or
     * once the first-listed provider loads.
     */
    private Runnable restartTask;
    /**
     * Both ids get defaults here, but the constructor overwrites them with the factory's view id
     * and the caller's container id.
     */
    private int bannerId = R.id.ad_id;
    private int containerId = R.id.ad_layout;

    public AdBannerManager(Activity activity, AdConfig config, int containerId) {
        this(activity, config, new AdViewFactory(activity, config), containerId);
        Logger.debug("AdManagerAdManagerAdManagerAdManagerAdManagerAdManagerAdManager");
    }

    public AdBannerManager(Activity activity, AdConfig config, AdViewFactory viewFactory, int containerId) {
        super();
        this.activity = activity;
        this.config = config;
        this.viewFactory = viewFactory;
        this.bannerId = viewFactory.getViewId();
        this.containerId = containerId;
    }

    /**
     * Replaces any pending restart. After delay seconds the new task rebuilds the iterator and
     * shows a banner from the first provider, unless that provider has already loaded. Retrying on
     * failure is re-enabled only if the list has more than one active provider.
     */
    private void scheduleRestart(int delay) {
        getHandler().removeCallbacks(restartTask);
        getHandler().postDelayed(restartTask = new Runnable() {

            @Override
            public void run() {
                if (!bannerLoaded) {
                    config.initBannerIterator();
                    retryOnFail = config.getBannerIterator().hasMultipleProviders();
                    Logger.trace("AdManager.postDelayedRestartRollingIfFirstBannerUnloded");
                    showNextBanner();
                }
            }
        }, delay * 1000);
    }

    private void attachAdmobBanner(ViewGroup parent) {
        Logger.trace("attachAdmob");
        // Attaches only when no view with bannerId exists in the activity, so a banner is never
        // doubled. A failed load moves to the next provider while retryOnFail holds.
        if (activity.findViewById(bannerId) == null) {
            com.google.android.gms.ads.AdView view = viewFactory.createAdmobView();
            view.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    if (retryOnFail) {
                        showNextBanner();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    onBannerLoaded("admob");
                }
            });
            parent.addView(view);
            viewFactory.startAd(view);
        }
    }

    /**
     * resumed gates showNextBanner. retryOnFail lets listener failures advance the rotation.
     * bannerLoaded records that the first-listed provider has loaded.
     */
    boolean resumed = false;
    boolean retryOnFail = true;
    boolean bannerLoaded = false;

    /**
     * Stops the given Meba view's service a second time, delay seconds after the immediate stop in
     * removeBannerView; any exception is only traced.
     */
    private void scheduleMebaStop(final AdView meba, int delay) {
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Logger.trace("AdManager.postDelayedStopServiceForMeba => Runnable => StopService => " + meba);
                try {
                    if (meba != null) {
                        meba.StopService();
                    }
                } catch (Exception e) {
                    Logger.trace(e);
                }

            }
        }, delay * 1000);

    }

    private void onBannerLoaded(String type) {
        // only 첫번째 adtype 일 경우만 bannerLoaded = true
        if (TextUtils.equals(type, config.getBannerIterator().getFirstAdType())) {
            // Once the first-listed provider loads, failures stop advancing and the pending
            // restart is cancelled. For example, with the list "admob,tad", a loaded tad leaves
            // bannerLoaded false, so the 20-second restart tries admob again.
            bannerLoaded = true;
            retryOnFail = false;
            getHandler().removeCallbacks(restartTask);
        }
    }

    private void attachTadBanner(ViewGroup parent) {
        if (activity.findViewById(bannerId) == null) {
            com.skplanet.tad.AdView view = viewFactory.createTadView();
            view.setListener(new TadAdListener() {
                @Override
                public void onAdFailed(AdRequest.ErrorCode error) {
                    Logger.debug("com.skplanet.tad.AdListener.onAdFailed => " + error);
                    if (retryOnFail) {
                        showNextBanner();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Logger.trace("com.skplanet.tad.AdListener.onAdLoaded");
                    onBannerLoaded("tad");
                }
            });
            parent.addView(view);
            viewFactory.startAd(view);
        }
    }

    /**
     * A creation failure from a missing or malformed key skips straight to the next provider. The
     * listener's fallbackShown guard lets one Meba view advance the rotation at most once, even if
     * it reports both a non-chargeable banner and a receive error.
     */
    private void attachMebaBanner(ViewGroup parent) {
        Logger.trace("AdManager.attachMeba");
        if (activity.findViewById(bannerId) == null) {
            AdView view;
            try {
                view = viewFactory.createMebaView();
                mebaView = view;

            } catch (AdCreationException e) {
                e.printStackTrace();
                if (retryOnFail) {
                    showNextBanner();
                }
                return;
            }

            view.setAdListner(new AdListner() {
                boolean fallbackShown = false;

                public void onChargeableBannerType(View view, boolean chargeable) {
                    Logger.trace("com.mapps.android.listner.ManAdListner.onChargeableBannerType => " + chargeable);

                    // A chargeable banner counts as a successful load; a non-chargeable one is
                    // handled like a failure.
                    if (true == chargeable) {
                        onBannerLoaded("man");
                    } else {
                        if (retryOnFail && !fallbackShown) {
                            showNextBanner();
                            fallbackShown = true;
                        }
                    }
                }

                public void onFailedToReceive(View view, int errorcode) {
                    Logger.debug("com.mapps.android.listner.ManAdListner.onFailedToReceive => errorCode => " + errorcode
                        + " for " + view);
                    // An error code of 0 does not advance the rotation.
                    if (0 != errorcode) {
                        if (retryOnFail && !fallbackShown) {
                            showNextBanner();
                            fallbackShown = true;
                        }
                    }
                }

            });

            parent.addView(view);

            viewFactory.startAd(view);
        }
    }

    /**
     * Stops the service of the most recently created Meba view, which need not be the banner
     * currently being removed.
     */
    private void stopLastMebaService() {
        Logger.trace("AdManager.stopServiceForLastMebaView " + mebaView);
        try {
            if (mebaView != null) {
                mebaView.StopService();
            }
        } catch (Exception e) {
            Logger.trace(e);
        }
    }

    private void attachFacebookBanner(ViewGroup parent) {
        // Unlike the other attach methods, this one looks for an existing banner only inside the
        // container, not the whole activity.
        if (parent.findViewById(bannerId) == null) {
            com.facebook.ads.AdView view = viewFactory.createFacebookView();
            view.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Logger.trace("com.facebook.ads.AdListener.onError code => " + error.getErrorCode() + "\n message => "
                        + error.getErrorMessage());

                    // Ad error callback
                    if (retryOnFail) {
                        showNextBanner();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.trace("com.facebook.ads.AdListener.onAdLoaded");
                    onBannerLoaded("facebook");
                }

                @Override
                public void onAdClicked(Ad ad) {
                };
            });
            parent.addView(view);
            viewFactory.startAd(view);
        }
    }

    private void resetBannerState() {
        bannerLoaded = false;
        // Rewinds the iterator and recomputes retryOnFail. For example, "admob" alone or
        // "admob,off" gives false, so failures no longer advance, while "admob,tad" gives true.
        retryOnFail = config.getBannerIterator().reset().hasMultipleProviders();
        getHandler().removeCallbacks(restartTask);
    }

    private void scheduleDefaultRestart() {
        scheduleRestart(20);
    }

    /**
     * Chains a process-wide handler that logs and absorbs exceptions from threads whose names
     * start with "AdWorker" and passes every other thread to the previous default handler. Each
     * initAds call wraps the handler that was installed before it.
     */
    private void installCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (thread.getName().startsWith("AdWorker")) {
                    Log.e("ADMOB", "AdWorker thread thrown an exception.", ex);
                } else {
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, ex);
                    } else {
                        // With no earlier handler to delegate to, the exception is rethrown
                        // wrapped in a RuntimeException.
                        throw new RuntimeException("No default uncaught exception handler.", ex);
                    }
                }

            }
        });
    }

    /**
     * Created lazily on the looper of the first calling thread. For lifecycle calls this is the
     * main thread, which the repost in showNextBanner relies on.
     */
    Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }

        return handler;
    }

    /**
     * Starts the rotation only when the container is in the layout and holds no banner yet. The
     * 20-second restart is scheduled only when failures may advance, so if the first provider
     * never loads, the rotation begins again from it.
     */
    public void resumeRolling() {
        resumed = true;
        if (null != activity.findViewById(containerId) && null == activity.findViewById(bannerId)) {
            Logger.debug("AdManager.onResume => " + config.getBannerIterator());

            resetBannerState();

            showNextBanner();
            // resume 해서 들어온경우는 첫번째 adType 이 없는 경우에만 스케줄러
            // 를 동작시킨다.
            // 맨 처음 로딩되었던 배너가 로딩되지 않는 경우를 대비한다.
            if (retryOnFail) {
                scheduleDefaultRestart();
            }
        }
    }

    /**
     * Clearing resumed first turns any listener callback that arrives after the pause into a no-op
     * in showNextBanner.
     */
    public void pauseRolling() {
        resumed = false;

        resetBannerState();
        removeBannerView();
    }

    public void stopRolling() {
        resetBannerState();
        removeBannerView();
    }
    
    /**
     * Destroys the provider view through the factory and stops the last Meba service at once. A
     * Meba view's service is stopped again 3 seconds later. Exceptions during teardown are
     * printed, and the view is detached regardless.
     */
    public void removeBannerView() {
        ViewGroup layout = activity.findViewById(containerId);
        if (null != layout) {
            View prevBanner = layout.findViewById(bannerId);
            if (null != prevBanner) {
                try {
                    viewFactory.destroyAd(prevBanner);
                    stopLastMebaService();
                    if (prevBanner instanceof AdView) {
                        scheduleMebaStop(((AdView)prevBanner), 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                layout.removeView(prevBanner);
            }
        }
    }
    /**
     * Advances the rotation one step. Calls from other threads are reposted to the handler, and a
     * missing container retries in 3 seconds after the iterator has already advanced. The previous
     * banner is removed before the new one is attached.
     */
    public void showNextBanner() {
        if (!resumed) {
            return;
        }
        if (!NetworkMonitor.isMainThread()) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    showNextBanner();
                }
            });
            return;
        }
        String adType = config.getBannerIterator().nextAdType();

        ViewGroup parent = activity.findViewById(containerId);
        if (null == parent) {
            scheduleRestart(3);
            return;
        }
        removeBannerView();

        switch (adType) {
            case "admob":
                attachAdmobBanner(parent);
                break;
            case "tad":
                attachTadBanner(parent);
                break;
            case "man":
                Logger.debug("AdManager.showNextBanner => man");
                attachMebaBanner(parent);
                break;
            case "facebook":
                attachFacebookBanner(parent);
                break;
            case "off":
                // Reached through an explicit "off" entry or the end of the list. The iterator is
                // rebuilt, and unless its first entry is "off", the rotation starts over with
                // failure retries turned off. For example, an exhausted "admob,tad" restarts at
                // admob, while an empty list or one beginning with "off" stops.
                retryOnFail = false;
                config.initBannerIterator();
                if (!TextUtils.equals(config.getBannerIterator().peekAdType(), "off")) {
                    showNextBanner();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Installs the crash handler. Only for the task's root activity, it also initialises InMobi
     * with the keyset or packaged key; an empty key skips initialisation, and any exception is
     * printed.
     */
    public void initAds() {
        installCrashHandler();

        if (activity.isTaskRoot()) {
            try {
                String inmobiKey = config.getKeyOrBuiltin(AdConfig.appInfo, "inmobi");

                if (!TextUtils.isEmpty(inmobiKey)) {
                    InMobi.initialize(activity, inmobiKey);
                }

                config.getKeyOrBuiltin(AdConfig.appInfo, "imobile");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
