/*
 * Static entry points for loading, showing, destroying and checking ads of several formats. Most
 * of them first make sure AdManager.instance exists, then pass AdManager.checkPreconditions, then
 * delegate to the per-format loader from the proguard AdManager.INSTANCE. Load calls go ahead only
 * when that loader is neither already loading nor holding a ready ad it can report. Readiness
 * checks need AdInitializer to be initialized and the ad switch to be on. Interstitials can also
 * come from the offline PsAdProvider held in PsHolder, whose state loadInterstitial,
 * destroyInterstitial and isInterstitialReady share.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.impl.ps.OfflineAdManager;
import com.transsion.gamead.impl.ps.PsAdProvider;
import com.transsion.gamead.policy.PrivacyActivity;
import com.transsion.gamead.proguard.AdMarker;
import com.transsion.gamead.proguard.BaseAdLoader;
import com.transsion.gamead.proguard.AnalyticsHolder;
import com.transsion.gamead.proguard.AnalyticsState;
import com.transsion.gamead.proguard.ConnectivityHolder;
import com.transsion.gamead.proguard.DeepLinkBundle;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.NativeAdController;
import com.transsion.gamead.proguard.OpenAppLoadCallback;
import com.transsion.gamead.proguard.OpenAppShowCallback;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamead.proguard.RewardInterstitialAdLoader;

import java.util.concurrent.Future;

/**
 * Ad operation helper
 */
public final class AdHelper {

    /**
     * Either tracks the deep link now or keeps the bundle, depending on AnalyticsState.lastAdType.
     */
    public static void reportDeepLink(Bundle bundle) {
        GameAdLog.logInfo("GAD_DLink", "User request report deep link event by self.");
        // A value of 10 sends now and sets lastErrorCode to 10; any other value stores the bundle
        // in lastBundle with lastErrorCode 20 and sends nothing.
        if (AnalyticsState.lastAdType == 10) {
            GameAdLog.logInfo("GAD_DLink", "Report deeplink event now.");
            // DeepLinkBundle wraps the caller's bundle, and its params field is what gets tracked.
            DeepLinkBundle dBundle = new DeepLinkBundle(bundle);
            TrackSdk.trackTrigger(dBundle.params);
            AnalyticsState.lastErrorCode = 10;
        } else {
            GameAdLog.logInfo("GAD_DLink", "Sdk is not init yet, report deeplink event after init.");
            AnalyticsState.lastErrorCode = 20;
            AnalyticsState.lastBundle = bundle;
        }
    }

    public static String getVersionName() {
        return BuildConfig.SDK_VERSION_NAME;
    }

    public static TGBannerView newInstanceTGBannerView(Activity activity){
        return new TGBannerView(activity);
    }

    /**
     * Load interstitial ad in background
     * @param context context
     * @param listener load listener
     */
    public static void loadInterstitial(Context context, GameAdLoadListener listener) {
        AdManager manager = AdManager.getInstance();
        // Stored before any branch, so the listener is kept even when the call ends up doing
        // nothing.
        manager.loadListener = listener;
        // When autoLoad is set, this preload path skips checkPreconditions entirely; otherwise the
        // same offline/online choice runs only after the checks pass.
        if (AdConfigHelper.autoLoad) {
            GameAdLog.logDebug("GAD_Interstitial", "Preload interstitial.");
            if (AdConfigHelper.offlineAdSwitch) {
                PsAdProvider instance = PsHolder.psHelper;
                // A connected provider serves the offline ad, and LoadFollowUpListener receives
                // the result; without a connection the online interstitial loader is used.
                if (PsAdProvider.isConnected()) {
                    instance.loadOfflineAd(new LoadFollowUpListener(manager, listener, context));
                } else {
                    GameAdLog.logSecretDebug("GAD_Interstitial", "No offline ad,request online ad");
                    BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getInterstitialAd();
                    // The load runs only when the loader exists, is not already loading and has no
                    // ready ad to report; either call returning true ends the request there.
                    if (null != controller && !controller.cancelIfLoading() && !controller.notifyLoadedIfReady()) {
                        // autoLoad is still true here, so this passes 1. Clearing it next
                        // sends later calls to the precondition-checked branch.
                        controller.load(context, listener, AdConfigHelper.autoLoad ? 1 : 0);
                        AdConfigHelper.autoLoad = false;
                    }
                }
            } else {
                // With the offline switch off, AdManager.loadAd handles the request.
                AdManager.loadAd(context, listener);
            }
        } else {
            GameAdLog.logDebug("GAD_Interstitial", "User request load interstitial.");
            // The call sites in this class pass an ad-type code first (1 interstitial, 2 reward, 3
            // open, 4 reward interstitial, 5 native), then 1 for a load or 2 for a show.
            if (AdManager.checkPreconditions(context, null, listener, 1, 1)) {
                if (AdConfigHelper.offlineAdSwitch) {
                    PsAdProvider instance = PsHolder.psHelper;
                    if (PsAdProvider.isConnected()) {
                        instance.loadOfflineAd(new LoadFollowUpListener(manager, listener, context));
                    } else {
                        GameAdLog.logSecretDebug("GAD_Interstitial", "No offline ad,request online ad");
                        BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getInterstitialAd();
                        if (null != controller && !controller.cancelIfLoading() && !controller.notifyLoadedIfReady()) {
                            // autoLoad is false on this branch, so this always passes 0.
                            controller.load(context, listener, AdConfigHelper.autoLoad ? 1 : 0);
                            AdConfigHelper.autoLoad = false;
                        }
                    }
                } else {
                    AdManager.loadAd(context, listener);
                }
            }
        }
    }

    /**
     * Load reward ad in background
     * @param context context
     * @param listener load listener
     */
    public static void loadReward(Context context, GameAdLoadListener listener) {
        // Creates the manager if it is missing, as most entry points do, so AdManager.instance is
        // non-null before the checks and loaders run.
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        GameAdLog.logDebug("GAD_Reward", "User request to load reward.");
        if (AdManager.checkPreconditions(context, null, listener, 2, 1)) {
            BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getRewardAd();
            if (null != controller && !controller.cancelIfLoading() && !controller.notifyLoadedIfReady()) {
                // Passes 0, the same value loadInterstitial passes once autoLoad is off.
                controller.load(context, listener, 0);
            }
        }
    }

    /**
     * Destroy reward ad resource
     */
    public static void destroyReward() {
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        GameAdLog.logDebug("GAD_Reward", "User request to destroy reward.");
        // Destroying skips the precondition checks; it only needs the loader to exist.
        BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getRewardAd();
        if (null != controller) {
            controller.destroy();
        }
    }

    /**
     * Load app open ad in background
     * @param context context
     * @param listener load listener
     */
    public static void loadAppOpenAd(Context context, OnOpenAppLoadListener listener) {
        // The lambda defers the work until action.show hands it the manager, which is created
        // first if missing.
        AdShowAction action = manager -> loadOpenAppInternal(context, listener, manager);
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        action.show(AdManager.instance);
    }

    /**
     * Check is app open ad ready
     *
     * @return is ready
     */
    public static boolean isOpenAppAdReady() {
        // This call is made only for its side effect; the result is unused.
        AdManager.getInstance();
        if (!AdInitializer.isInitialized()) {
            GameAdLog.logError("GAD_Open", "Please wait to sdk init.");
            return false;
        }
        if (!AdManager.isAdEnabled()) {
            GameAdLog.logError("GAD_Open", "Ad switch was closed.");
            return false;
        }
        // Reached only after init and the ad switch checks pass, so false from here means the
        // loader is missing or reports no ready ad.
        BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getOpenAd();
        if (null != controller) {
            return controller.isReady();
        }
        GameAdLog.logError("GAD_Open", "Can not get open impl object.");
        return false;
    }

    /**
     * Destroy app open ad resource
     */
    public static void destroyAppOpenAd() {
        AdManager.getInstance();
        GameAdLog.logDebug("GAD_Open", "User request to destroy open.");
        BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getOpenAd();
        if (null != controller) {
            controller.destroy();
        }
    }

    /**
     * Destroy interstitial ad resource
     */
    public static void destroyInterstitial() {
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getInterstitialAd();
        if (null != controller) {
            controller.destroy();
        }
        // Resetting the shared load state affects isInterstitialReady's branch for when the
        // offline switch is off, which tests loadState against 1.
        AdManager.loadState = 0;
        // Reset the offline interstitial state
        PsAdProvider provider = PsHolder.psHelper;
        // A pending delayed offline load is cancelled with interruption and dropped, so it cannot
        // complete after this destroy.
        Future<?> loadFuture = provider.delayedLoadFuture;
        if (null != loadFuture) {
            loadFuture.cancel(true);
            provider.delayedLoadFuture = null;
        }
        provider.lastRequestTime = 0L;
        OfflineAdManager offlineAdManager = provider.offlineAdManager;
        // Clearing the cached offline ad matters because isInterstitialReady counts
        // offlineAdManager.loaded as ready.
        offlineAdManager.planId = "";
        offlineAdManager.adInfo = null;
        offlineAdManager.loaded = false;
    }

    public static void closeNative(){
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        AdManager.instance.closeNativeAd();
    }

    public static void loadRewardInterstitial(Context context, GameAdLoadListener listener) {
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        GameAdLog.logDebug("GAD_RewardInterstitial", "User request to load reward interstitial.");
        if (AdManager.checkPreconditions(context, null, listener, 4, 1)) {
            BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getRewardInterstitialAd();
            // Unlike loadReward, a missing loader here is reported to the listener with code -5
            // rather than silently ignored.
            if (null != controller) {
                if (!controller.cancelIfLoading() && !controller.notifyLoadedIfReady()) {
                    controller.load(context, listener, 0);
                }
            } else {
                GameAdLog.logError("GAD_RewardInterstitial", "This ad is not support in this source.");
                if (null != listener) {
                    listener.onAdFailedToLoad(-5, "This ad is not support in this source.");
                }
            }
        }
    }

    public static void destroyRewardInterstitial() {
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        GameAdLog.logDebug("GAD_RewardInterstitial", "User request to destroy reward interstitial.");
        BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getRewardInterstitialAd();
        if (null != controller) {
            controller.destroy();
        } else {
            GameAdLog.logError("GAD_RewardInterstitial", "This ad is not support in this source.");
        }
    }

    /**
     * Load native ad in background.
     * @param context context
     * @param listener load listener
     */
    public static void loadNative(Context context, GameAdLoadListener listener) {
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        GameAdLog.logDebug("GAD_Native", "User request to load native.");
        if (AdManager.checkPreconditions(context, null, listener, 5, 1)) {
            AdMarker nativeAd = com.transsion.gamead.proguard.AdManager.INSTANCE.getNativeAd();
            if (null != nativeAd) {
                // getNativeAd supplies the native ad and is cast to NativeAdController. Any other
                // AdMarker implementation would throw ClassCastException.
                NativeAdController controller = (NativeAdController) nativeAd;
                if (!controller.cancelIfLoading()) {
                    // A previously loaded native ad is released and its container removed before a
                    // new load, and loaded is cleared so isNativeReady can report true again.
                    if (controller.loaded) {
                        controller.releaseAd();
                        controller.loaded = false;
                        controller.removeContainer();
                    }
                    // Checked after the release, so a ready ad still stops the load here.
                    if (!controller.notifyLoadedIfReady()) {
                        controller.load(context, listener, 0);
                    }
                }
            }
        }
    }

    /**
     * Show app open ad fullscreen
     *
     * @param activity activity
     * @param listener show listener
     */
    public static void showAppOpenAd(Activity activity, OnOpenAppShowListener listener) {
        AdShowAction action = manager -> showOpenAppInternal(activity, listener, manager);
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        action.show(AdManager.instance);
    }

    /**
     * Show interstitial ad fullscreen
     *
     * @param activity activity
     * @param listener show listener
     */
    public static void showInterstitial(Activity activity, GameAdShowListener listener) {
        InterstitialShowAction action = new InterstitialShowAction(activity, listener);
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        action.show(AdManager.instance);
    }

    /**
     * Check is interstitial ad ready
     *
     * @return is ready
     */
    public static boolean isInterstitialReady() {
        AdManager.getInstance();
        if (!AdInitializer.isInitialized()) {
            GameAdLog.logError("GAD_Interstitial", "Please wait to sdk init.");
            return false;
        }
        if (!AdManager.isAdEnabled()) {
            GameAdLog.logError("GAD_Interstitial", "Ad switch was closed.");
            return false;
        }
        // With offlineAdSwitch, ready means either the online ad or the cached offline ad.
        if (AdConfigHelper.offlineAdSwitch) {
            BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getInterstitialAd();
            if (null == controller) {
                GameAdLog.logError("GAD_Interstitial", "Can not get interstitial impl object.");
                return false;
            }
            // Online ad or offline ad
            if (controller.isReady() || PsHolder.psHelper.offlineAdManager.loaded) {
                return true;
            }
        } else {
            // For example, loadState 0 with a connection returns only the online loader's
            // readiness, while loadState 1 or no connection falls through and also accepts a
            // cached offline ad.
            if (AdManager.loadState != 1 && ConnectivityHolder.monitor.state.hasConnection()) {
                BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getInterstitialAd();
                return null != controller && controller.isReady();
            }
            BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getInterstitialAd();
            if (null == controller) {
                GameAdLog.logError("GAD_Interstitial", "Can not get interstitial impl object.");
                return false;
            }
            // Online ad or offline ad
            if (controller.isReady() || PsHolder.psHelper.offlineAdManager.loaded) {
                return true;
            }
        }
        // Reached only when neither the online nor the offline ad is ready.
        return false;
    }

    /**
     * Check is native ad ready
     *
     * @return is ready
     */
    public static boolean isNativeReady() {
        AdManager.getInstance();
        if (!AdInitializer.isInitialized()) {
            GameAdLog.logError("GAD_Native", "Please wait to sdk init.");
            return false;
        }
        if (!AdManager.isAdEnabled()) {
            GameAdLog.logError("GAD_Native", "Ad switch was closed.");
            return false;
        }
        AdMarker marker = com.transsion.gamead.proguard.AdManager.INSTANCE.getNativeAd();
        if (null != marker) {
            NativeAdController controller = (NativeAdController) marker;
            // A controller whose loaded flag is still set counts as not ready; loadNative clears
            // that flag when it releases the old ad.
            return controller.isReady() && !controller.loaded;
        }
        GameAdLog.logError("GAD_Native", "Can not get native impl object.");
        return false;
    }

    /**
     * Show reward ad fullscreen
     *
     * @param activity activity
     * @param listener show listener
     */
    public static void showReward(Activity activity, GameAdRewardShowListener listener) {
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        GameAdLog.logDebug("GAD_Reward", "User request show reward.");
        // Show calls pass the listener in the show slot and null for the load slot, the reverse of
        // the load calls.
        if (AdManager.checkPreconditions(activity, listener, null, 2, 2)) {
            BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getRewardAd();
            if (null != controller) {
                controller.showListener = listener;
                // show runs only when checkShowable returns false; a true result ends the request
                // without showing.
                if (!controller.checkShowable(activity)) {
                    // The start time comes from elapsedRealtime, which is unaffected by wall-clock
                    // changes, and is taken right before show.
                    AnalyticsHolder.analytics.startTime = SystemClock.elapsedRealtime();
                    controller.show(activity);
                }
            }
        }
    }

    public static void showRewardInterstitial(Activity activity,
                                              GameAdRewardShowListener listener) {
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        GameAdLog.logDebug("GAD_Reward", "User request show reward interstitial.");
        if (AdManager.checkPreconditions(activity, listener, null, 4, 2)) {
            RewardInterstitialAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getRewardInterstitialAd();
            if (null != controller) {
                controller.showListener = listener;
                if (!controller.checkShowable(activity)) {
                    controller.show(activity);
                }
            } else {
                // A missing loader is reported through onShowFailed with -5, the same code
                // loadRewardInterstitial uses for a load.
                GameAdLog.logError("GAD_RewardInterstitial", "This ad is not support in this source.");
                if (null != listener) {
                    listener.onShowFailed(-5, "This ad is not support in this source.");
                }
            }
        }
    }

    /**
     * Check is reward ad ready
     *
     * @return is ready
     */
    public static boolean isRewardReady() {
        AdManager.getInstance();
        if (!AdInitializer.isInitialized()) {
            GameAdLog.logError("GAD_Reward", "Please wait to sdk init.");
            return false;
        }
        if (!AdManager.isAdEnabled()) {
            GameAdLog.logError("GAD_Reward", "Ad switch was closed.");
            return false;
        }
        BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getRewardAd();
        if (null != controller) {
            return controller.isReady();
        }
        GameAdLog.logError("GAD_Reward", "Can not get reward impl object.");
        return false;
    }

    public static boolean isRewardInterstitialReady() {
        AdManager.getInstance();
        if (!AdInitializer.isInitialized()) {
            GameAdLog.logError("GAD_RewardInterstitial", "Please wait to sdk init.");
            return false;
        }
        if (!AdManager.isAdEnabled()) {
            GameAdLog.logError("GAD_RewardInterstitial", "Ad switch was closed.");
            return false;
        }
        RewardInterstitialAdLoader loader = com.transsion.gamead.proguard.AdManager.INSTANCE.getRewardInterstitialAd();
        if (null != loader) {
            return loader.isReady();
        }
        GameAdLog.logError("GAD_RewardInterstitial", "This ad is not support in this source.");
        return false;
    }

    public static void openPrivacy(Context context){
        GameAdLog.logInfo("GAD_Privacy", "User request open privacy page.");
        if (null != context) {
            Intent intent = new Intent(context, PrivacyActivity.class);
            // This flag is required because the context may not be an Activity, and starting an
            // activity from a non-Activity context needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            GameAdLog.logError("GAD_Privacy", "Param is null while open privacy page.");
        }
    }

    private static void loadOpenAppInternal(Context context,
                                            OnOpenAppLoadListener listener,
                                            AdManager instance) {
        GameAdLog.logDebug("GAD_Open", "User request to load open.");
        // The wrapper, not the caller's listener, is what checkPreconditions and the loader
        // receive.
        OpenAppLoadCallback callback = new OpenAppLoadCallback(listener);
        if (AdManager.checkPreconditions(context, null, callback, 3, 1)) {
            BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getOpenAd();
            if (null != controller && !controller.cancelIfLoading() && !controller.notifyLoadedIfReady()) {
                controller.load(context, callback, 0);
            }
        }
    }

    public static void showNative(Activity activity,
                                  int height, int width,
                                  int xOffset, int yOffset,
                                  int position,
                                  GameAdShowListener listener) {

        // Offsets, size and position go to NativeAdShowAction in its order. The action
        // receives the manager through show.
        NativeAdShowAction action = new NativeAdShowAction(activity, xOffset, yOffset, width,
                height, position, listener);
        if (null == AdManager.instance) {
            AdManager.instance = new AdManager();
        }
        action.show(AdManager.instance);
    }

    private static void showOpenAppInternal(Activity activity, OnOpenAppShowListener listener,
                                            AdManager instance) {
        GameAdLog.logDebug("GAD_Open", "User request show open.");
        // As with loading, the wrapping callback, not the caller's listener, becomes the loader's
        // showListener.
        OpenAppShowCallback callback = new OpenAppShowCallback(listener);
        if (AdManager.checkPreconditions(activity, callback, null, 3, 2)) {
            BaseAdLoader controller = com.transsion.gamead.proguard.AdManager.INSTANCE.getOpenAd();
            if (null != controller) {
                controller.showListener = callback;
                if (!controller.checkShowable(activity)) {
                    controller.show(activity);
                }
            }
        }
    }
}
