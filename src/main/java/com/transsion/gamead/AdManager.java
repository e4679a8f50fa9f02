/*
 * Serves as the public entry point for loading the interstitial, closing the native ad and
 * checking every load or show request. loadAd picks a listener wrapper based on three things:
 * network connectivity, whether the interstitial is ready, and the shared static loadState. It
 * then starts the online interstitial load and, while PsAdProvider reports a connection, an
 * offline load through PsHolder.psHelper. InterstitialShowAction and NativeAdShowAction call
 * checkPreconditions before showing. It checks init, the ad switch, a non-null context, the main
 * thread and the unit id, and reports the first failure to the given listeners and to TrackSdk via
 * reportAnalytics.
 */
package com.transsion.gamead;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.ps.PsAdProvider;
import com.transsion.gamead.proguard.AdEventBuilder;
import com.transsion.gamead.proguard.AdMarker;
import com.transsion.gamead.proguard.AppOpenBundle;
import com.transsion.gamead.proguard.BaseAdLoader;
import com.transsion.gamead.proguard.BaseInterstitialAd;
import com.transsion.gamead.proguard.ConnectivityHolder;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.InterstitialEvent;
import com.transsion.gamead.proguard.NativeAdController;
import com.transsion.gamead.proguard.NativeEvent;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamead.proguard.RewardEventParams;
import com.transsion.gamead.proguard.RewardInterstitialEvent;

public final class AdManager {

    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public volatile static AdManager instance = null;
    public GameAdLoadListener loadListener;
    /**
     * Shared interstitial load outcome. The listeners in this package set it to 1 after a
     * successful load and to 2 after a failed one; LoadStateForwarder and LoadStateListener leave
     * it alone for code -50, and the single-shot listeners leave it alone while an offline ad is
     * loaded. InterstitialShowAction resets it to 0 once a show gets past the readiness check.
     * loadAd reads it to pick a wrapper.
     */
    public static int loadState = 0;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both the runtime total switch and the config helper's switch must be on; otherwise
     * checkPreconditions fails with -40.
     */
    public static boolean isAdEnabled() {
        return AdRuntimeConfig.gameAdManager.totalSwitch && AdConfigHelper.getAdSwitch();
    }

    /**
     * With a connection and no ready interstitial, the early path below runs when an offline ad is
     * loaded or loadState is 0. With no offline ad and loadState 1 or 2, control falls through to
     * the showing and ready checks. Without a connection, both loads share one single-shot flag.
     */
    public static void loadAd(final Context context, GameAdLoadListener listener) {
        if (ConnectivityHolder.monitor.state.hasConnection()) {
            com.transsion.gamead.proguard.AdManager ad = com.transsion.gamead.proguard.AdManager.INSTANCE;
            BaseInterstitialAd interstitialAd = ad.getInterstitialAd();
            // A source with no interstitial ends the load without any listener callback, as a show does.
            if (interstitialAd == null) {
                return;
            }

            if (!ad.getInterstitialAd().isReady()) {
                PsAdProvider psProvider = PsHolder.psHelper;
                // Example: loadState 2 with an offline ad loaded enters here and takes the else
                // branch. loadState 1 enters only because the offline ad is loaded.
                if (psProvider.offlineAdManager.loaded || loadState == 0) {
                    // loadState 1: the online and offline listeners share one AtomicBoolean, so
                    // the first success reaches the caller and later results are dropped. An
                    // online failure is passed on only if no offline ad is loaded.
                    if (loadState == 1) {
                        final java.util.concurrent.atomic.AtomicBoolean notified = new java.util.concurrent.atomic.AtomicBoolean(false);
                        final GameAdLoadListener forwarded = new SingleShotLoadListener(notified, listener);
                        // A new load starts only when cancelIfLoading and notifyLoadedIfReady both
                        // return false.
                        if (!interstitialAd.cancelIfLoading() && !interstitialAd.notifyLoadedIfReady()) {
                            // autoLoad is read as flag 1 or 0 for this load and cleared straight
                            // after. The same read-then-clear step repeats at every load call
                            // site.
                            int flag = AdConfigHelper.autoLoad ? 1 : 0;
                            interstitialAd.load(context, forwarded, flag);
                            AdConfigHelper.autoLoad = false;
                        }
                        // The offline load runs alongside the online one, not after it, and only
                        // while PsAdProvider reports a connection.
                        if (PsAdProvider.isConnected()) {
                            psProvider.loadOfflineAd(new SuccessOnlyLoadListener(notified, listener));
                        }
                    } else {
                        // loadState 0 or 2: LoadStateForwarder records the online outcome and
                        // forwards it. The offline load gets a null listener, so the caller hears
                        // only about the online ad.
                        GameAdLoadListener forwarder = new LoadStateForwarder(listener);
                        if (!interstitialAd.cancelIfLoading() && !interstitialAd.notifyLoadedIfReady()) {
                            int flag = AdConfigHelper.autoLoad ? 1 : 0;
                            interstitialAd.load(context, forwarder, flag);
                            AdConfigHelper.autoLoad = false;
                        }
                        if (PsAdProvider.isConnected()) {
                            psProvider.loadOfflineAd(null);
                        }
                    }
                    // Returning here skips the isShowing and isReady checks below.
                    return;
                }
            }

            // A load requested while the ad is on screen fails at once with -100 and starts
            // nothing.
            if (interstitialAd.isShowing()) {
                GameAdLog.logWarn("GAD_Interstitial", "You should not load while ad is showing.");
                if (listener != null) {
                    listener.onAdFailedToLoad(-100, "You should not load while ad is showing.");
                }
            } else {
                // An already-ready ad is reported immediately and no new load is started.
                if (interstitialAd.isReady() && listener != null) {
                    listener.onAdLoaded();
                } else {
                    // LoadStateListener records loadState the same way LoadStateForwarder does;
                    // here the offline load again gets no listener.
                    GameAdLoadListener loadListener = new LoadStateListener(listener);
                    if (!interstitialAd.cancelIfLoading() && !interstitialAd.notifyLoadedIfReady()) {
                        int flag = AdConfigHelper.autoLoad ? 1 : 0;
                        interstitialAd.load(context, loadListener, flag);
                        AdConfigHelper.autoLoad = false;
                    }
                    if (PsAdProvider.isConnected()) {
                        PsHolder.psHelper.loadOfflineAd(null);
                    }
                }
            }
        } else {
            // No connection: an offline failure is dropped. An online failure reaches the caller
            // only while no offline ad is loaded, and the first success is reported once.
            final java.util.concurrent.atomic.AtomicBoolean notified = new java.util.concurrent.atomic.AtomicBoolean(false);
            final GameAdLoadListener checked = new SingleShotLoadListenerGuarded(notified, listener);
            GameAdLoadListener offlineListener = new SuccessOnlyLoadListenerAlt(notified, listener);

            com.transsion.gamead.proguard.AdManager ad = com.transsion.gamead.proguard.AdManager.INSTANCE;
            BaseAdLoader adLoader = ad.getInterstitialAd();
            // A null interstitial skips only the online load; the offline load below can still
            // start.
            if (adLoader != null && !adLoader.cancelIfLoading() && !adLoader.notifyLoadedIfReady()) {
                int flag = AdConfigHelper.autoLoad ? 1 : 0;
                adLoader.load(context, checked, flag);
                AdConfigHelper.autoLoad = false;
            }
            if (PsAdProvider.isConnected()) {
                PsHolder.psHelper.loadOfflineAd(offlineListener);
            }
        }
    }

    /**
     * Does the work only on the main thread. From any other thread it posts itself to
     * AdRuntimeConfig.gameAdManager.handler and repeats this check when the Runnable runs.
     */
    public final void closeNativeAd() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GameAdLog.logDebug("GAD_Native", "User want to closed native ad.");
            com.transsion.gamead.proguard.AdManager ad = com.transsion.gamead.proguard.AdManager.INSTANCE;
            AdMarker banner = ad.getNativeAd();
            if (banner != null) {
                // getNativeAd returns an AdMarker; the cast assumes the native slot holds a
                // NativeAdController.
                NativeAdController controller = (NativeAdController) banner;
                controller.removeContainer();
            }
        } else {
            AdRuntimeConfig.gameAdManager.handler.post(new Runnable() {

                @Override
                public void run() {
                    closeNativeAd();
                }
            });
        }
    }

    /**
     * Unlike closeNativeAd, calls destroy rather than removeContainer and does no thread check, so
     * it runs on whichever thread executes it.
     */
    static class CloseNativeAdTask implements Runnable {
        final AdManager outer;

        CloseNativeAdTask(AdManager adManager) {
            this.outer = adManager;
        }

        @Override
        public void run() {
            this.outer.getClass();
            GameAdLog.logDebug("GAD_Native", "User want to closed native ad.");
            AdMarker ad = com.transsion.gamead.proguard.AdManager.INSTANCE.getNativeAd();
            if (ad != null) {
                ((NativeAdController)ad).destroy();
            }

        }
    }

    /**
     * Code -1 marks a request rather than a failure. The builder's params become a userLoad
     * (position 1) or userShow (position 2) trigger after result, code, msg, adSourceId, hsInfo
     * and responseId are removed. Any other code is sent as userLoadFail or userShowFail with that
     * code. A null builder, from a format outside 1 to 5, or a position other than 1 or 2 sends
     * nothing.
     */
    public static void reportAnalytics(AdEventBuilder builder, int checkPosition, int code) {
        if (builder != null) {
            if (code == -1) {
                if (checkPosition == 1) {
                    builder.params.putString("action", "userLoad");
                    builder.params.remove("result");
                    builder.params.remove("code");
                    builder.params.remove("msg");
                    builder.params.remove("adSourceId");
                    builder.params.remove("hsInfo");
                    builder.params.remove("responseId");
                    TrackSdk.trackTrigger(builder.params);
                }
                if (checkPosition == 2) {
                    builder.params.putString("action", "userShow");
                    builder.params.remove("result");
                    builder.params.remove("code");
                    builder.params.remove("msg");
                    builder.params.remove("adSourceId");
                    builder.params.remove("hsInfo");
                    builder.params.remove("responseId");
                    TrackSdk.trackTrigger(builder.params);
                }
            } else {
                if (checkPosition == 1) {
                    TrackSdk.trackTrigger(builder.userLoadFail(code).params);
                }
                if (checkPosition == 2) {
                    TrackSdk.trackTrigger(builder.userShowFail(code).params);
                }
            }
        }
    }
    /**
     * Stops at the first failed check and hands its code to each non-null listener. The checks run
     * in order: -10 not initialized, -40 switch off, -30 null context, -20 off the main thread,
     * -80 empty unit id. Example: showing format 1 from a worker thread tracks userShow, then
     * userShowFail(-20), and returns false.
     */
    public static boolean checkPreconditions(Context activityOrContext, GameAdShowListener showListener, GameAdLoadListener loadListener, int af /*ad format, 1-ins, 2-reward, 3-app open, 4-reward interstitial, 5-native*/, int checkPosition /*check position, 1-load, 2-show*/) {
        // The init failure returns before the builder exists, so it is the only failure with no
        // analytics event.
        if (!AdInitializer.isInitialized()) {
            GameAdLog.logError("GAD_Info", "Please wait to sdk init.");
            if (showListener != null) {
                showListener.onShowFailed(-10, "Wait to sdk init completed.");
            }
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-10, "Wait to sdk init completed.");
            }
            return false;
        }
        AdEventBuilder builder = null;
        if (af == 1) {
            builder = new InterstitialEvent();
        } else if (af == 2) {
            builder = new RewardEventParams();
        } else if (af == 3) {
            builder = new AppOpenBundle();
        } else if (af == 4) {
            builder = new RewardInterstitialEvent();
        } else if (af == 5) {
            builder = new NativeEvent();
        }
        // Every initialized call tracks its request here before the later checks. Each failure
        // below therefore follows one userLoad or userShow event.
        reportAnalytics(builder, checkPosition, -1);

        if (!isAdEnabled()) {
            GameAdLog.logError("GAD_Info", "Ad switch was closed.");
            if (showListener != null) {
                showListener.onShowFailed(-40, "Ad switch was closed.");
            }
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-40, "Ad switch was closed.");
            }
            reportAnalytics(builder, checkPosition, -40);
            return false;
        }

        if (activityOrContext == null) {
            GameAdLog.logError("GAD_Info", "Context or Activity must be not null.");
            if (showListener != null) {
                showListener.onShowFailed(-30, "Param must be not null.");
            }
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-30, "Param must be not null.");
            }
            reportAnalytics(builder, checkPosition, -30);
            return false;
        }

        // Compares loopers to detect the main thread; the unit-id check runs only on this path.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            String currentId = null;
            if (af == 1) {
                currentId = AdUnitIds.getInterstitialAdUnitId();
            } else if (af == 2) {
                currentId = AdUnitIds.getRewardedAdUnitId();
            } else if (af == 3) {
                // Format 3 reads the app-open unit id.
                currentId = AdUnitIds.getAppOpenAdUnitId();
            } else if (af == 4) {
                // Format 4 reads its id straight from the runtime config because AdUnitIds has no
                // reward-interstitial reader.
                currentId = AdRuntimeConfig.gameAdManager.rewardInterstitialUnitId;
            } else if (af == 5) {
                currentId = AdUnitIds.getNativeAdUnitId();
            }
            // A null id and an empty id both fail with -80.
            if (TextUtils.isEmpty(currentId)) {
                GameAdLog.logError("GAD_Info", "Can not get ad unit id, please check.");
                if (showListener != null) {
                    showListener.onShowFailed(-80, "Ad unit id is not set.");
                }
                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(-80, "Ad unit id is not set.");
                }
                reportAnalytics(builder, checkPosition, -80);
                return false;
            }
            return true;
        }

        GameAdLog.logError("GAD_Info", "You must call it in main thread.");
        if (showListener != null) {
            showListener.onShowFailed(-20, "Must be called on the main UI thread!");
        }
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(-20, "Must be called on the main UI thread!");
        }
        reportAnalytics(builder, checkPosition, -20);
        return false;
    }

}
