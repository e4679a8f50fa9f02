/*
 * Receives TopOn interstitial callbacks for a TopOnInterstitialAd and turns them into analytics
 * events, show-listener calls and state changes. Load results go back to the ad (onLoadSuccess,
 * handleLoadFailure). The showing flag is set on show or video start and cleared on close or video
 * error. A close may start an automatic reload through AdHelper when the config allows preloading.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdManager;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class TopOnInterstitialListener implements ATInterstitialListener {

    /**
     * The ad whose stateManager, loadMode, showListener, showing flag and interstitial object
     * these callbacks use.
     */
    public final TopOnInterstitialAd interstitialAd;

    public TopOnInterstitialListener(TopOnInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onInterstitialAdLoaded() {
        // The base class is told about success before the load event is tracked.
        interstitialAd.onLoadSuccess();
        TrackSdk.trackTrigger(interstitialAd.stateManager.loadWithType(interstitialAd.loadMode)
                .params);
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        // Defaults are kept when there is no error object or parsing fails.
        int code = -100;
        String msg = "";
        if (adError != null) {
            try {
                // The SDK's code is a string: "3001" parses to 3001, but a non-numeric code
                // throws, leaving code -100 and msg empty, because msg is set after the parse.
                code = Integer.parseInt(adError.getCode());
                msg = adError.getDesc();

            } catch (Exception e) {
                GameAdLog.logError("GAD_Interstitial", "Can not get error code from " +
                        "adError,use default error code -100.");
            }

        }

        GameAdLog.logError("GAD_Interstitial", "On interstitial ad error by top on, the code = " +
                code + ",the message = " + msg);
        TrackSdk.trackTrigger(interstitialAd.stateManager.loadFailed(code, msg, interstitialAd.loadMode)
                .params);

        // Failure handling in the base class runs after the failure has been logged and tracked.
        interstitialAd.handleLoadFailure(code, msg);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        GameAdLog.logDebug("GAD_Interstitial", "On interstitial ad clicked by top on.");
        TrackSdk.trackTrigger(interstitialAd.stateManager.click()
                .params);
        GameAdShowListener showListener = interstitialAd.showListener;
        if (showListener != null) {
            showListener.onClick();
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        // showing is true while an ad is on screen; TopOnInterstitialAd.isShowing returns this
        // flag.
        interstitialAd.showing = true;
        GameAdLog.logVerbose("GAD_Interstitial", "On interstitial ad show by top on.");
        if (entity != null) {
            // The network firm ID, turned into text, is tracked as the ad source; without entity
            // info a plain show success is tracked.
            TrackSdk.trackTrigger(interstitialAd.stateManager.showWithAdSource("" + entity.getNetworkFirmId())
                    .params);
        } else {
            TrackSdk.trackTrigger(interstitialAd.stateManager.showSuccess()
                    .params);
        }

        GameAdShowListener showListener = interstitialAd.showListener;
        if (showListener != null) {
            showListener.onShow();
            // Show and impression are both reported at once, since this SDK gives one show
            // callback.
            showListener.onAdImpression();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        // Cleared on close so isShowing reports false again.
        interstitialAd.showing = false;
        GameAdLog.logDebug("GAD_Interstitial", "On interstitial ad close by top on.");
        TrackSdk.trackTrigger(interstitialAd.stateManager.close()
                .params);
        GameAdShowListener showListener = interstitialAd.showListener;
        if (showListener != null) {
            showListener.onClose();
        }

        if (AdConfigHelper.canInterstitialPreload()) {
            GameAdLog.logDebug("GAD_Interstitial", "Auto load interstitial ad while ad " +
                    "close by top on.");
            // loadMode is set to 1 before reloading so the tracked load carries that mode;
            // autoLoad stays true until startLoad issues the load.
            synchronized (this) {
                interstitialAd.loadMode = 1;
                AdConfigHelper.autoLoad = true;
                // The reload uses the ad's stored context and the AdManager's load listener.
                AdHelper.loadInterstitial(interstitialAd.context, AdManager.getInstance().loadListener);
            }
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {
        // A video start also marks the ad as showing.
        interstitialAd.showing = true;
        GameAdLog.logDebug("GAD_Interstitial", "On interstitial video ad start by top on.");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
        GameAdLog.logDebug("GAD_Interstitial", "On interstitial video ad end loaded by top on.");
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        // A video error ends the show: startTime and the flag are reset and the ad object is
        // dropped, so the next load builds a new one.
        AnalyticsHolder.analytics.startTime = 0L;
        interstitialAd.showing = false;
        // With no error object nothing is tracked or reported, but the reset before and after this
        // block still happens.
        if (adError != null) {
            GameAdLog.logError("GAD_Interstitial", "On interstitial video ad error by top on." +
                    " The error code = " + adError.getCode() + ", the message = " + adError.getDesc());

            // Falls back to -1 here, unlike the -100 used for load failures, when the code cannot
            // be parsed.
            int code = -1;
            try {
                code = Integer.parseInt(adError.getCode());
            } catch (Exception e) {
                GameAdLog.logError("GAD_Interstitial", "Parse error code to int error by top on.");
            }

            TrackSdk.trackTrigger(interstitialAd.stateManager.showFailed(code, adError.getDesc())
                    .params);

            GameAdShowListener showListener = interstitialAd.showListener;
            if (showListener != null) {
                // The listener gets the parsed code together with the SDK's description.
                showListener.onShowFailed(code, adError.getDesc());
            }
        }
        // Dropping the object makes isReady false until the next startLoad.
        interstitialAd.interstitial = null;
    }

}
