/*
 * Shows an interstitial for a captured Activity and listener when run. It throttles requests to
 * one per 500 ms, runs checkPreconditions for format 1 at the show position, confirms readiness
 * through AdHelper, and tracks an adState event that records which sources are ready. When the
 * online interstitial is not ready but an offline ad is loaded, it launches PsAdActivity for the
 * offline ad; otherwise it hands the Activity to the online loader. Both paths reset
 * AdManager.loadState to 0 and stamp the analytics start time before showing.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.impl.ps.OfflineAdManager;
import com.transsion.gamead.impl.ps.PsAdActivity;
import com.transsion.gamead.impl.ps.PsAdProvider;
import com.transsion.gamead.proguard.AnalyticsBundle;
import com.transsion.gamead.proguard.AnalyticsHolder;
import com.transsion.gamead.proguard.BaseAdLoader;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.InterstitialEvent;
import com.transsion.gamead.proguard.InterstitialEvent2;
import com.transsion.gamead.proguard.PsHolder;

public final class InterstitialShowAction implements AdShowAction {
    public final Activity activity;
    public final GameAdShowListener showListener;

    public InterstitialShowAction(Activity activity, GameAdShowListener showListener) {
        this.activity = activity;
        this.showListener = showListener;
    }

    @Override
    public final void show(AdManager manager) {
        GameAdLog.logDebug("GAD_Interstitial", "User request show interstitial.");
        // ShowThrottle.lastShowTime is shared. Example: a request 300 ms after the last one that
        // passed fails with -60 and leaves the stamp unchanged.
        if (System.currentTimeMillis() - ShowThrottle.lastShowTime < 500L) {
            GameAdLog.logError("GAD_Interstitial", "You should not request advertisements too frequently.");
            if (showListener != null) {
                showListener.onShowFailed(-60, "You should not request advertisements too frequently.");
            }
            return;
        }
        // The time is stamped before the precondition check, so a request that later fails
        // preconditions still opens a new 500 ms window.
        ShowThrottle.lastShowTime = System.currentTimeMillis();
        if (!AdManager.checkPreconditions(activity, showListener, null, 1, 2)) {
            return;
        }
        com.transsion.gamead.proguard.AdManager ads = com.transsion.gamead.proguard.AdManager.INSTANCE;
        BaseAdLoader adLoader = ads.getInterstitialAd();
        // A null loader ends the request with no callback.
        if (adLoader == null) {
            return;
        }
        // The tracked event uses -91 while the listener gets -90, and the event is sent even with
        // no listener.
        if (!AdHelper.isInterstitialReady()) {
            TrackSdk.trackTrigger(new InterstitialEvent().userShowFail(-91).params);
            if (showListener != null) {
                GameAdLog.logDebug("GAD_Interstitial",
                        "Interstitial ad is not ready, you should call load first or wait to loaded.");
                showListener.onShowFailed(-90,
                        "Interstitial ad is not ready, you should call load first or wait to loaded.");
            }
            return;
        }
        AnalyticsBundle stateEvent = new InterstitialEvent(AdUnitIds.getInterstitialAdUnitId());
        boolean onlineReady = ads.getInterstitialAd().isReady();
        PsAdProvider psProvider = PsHolder.psHelper;
        boolean offlineReady = psProvider.offlineAdManager.loaded;
        // 1: both ready, 10: online only, 20: offline only, -1: none
        int state = onlineReady ? (offlineReady ? 1 : 10) : (offlineReady ? 20 : -1);
        stateEvent.params.putString("action", "adState");
        stateEvent.params.putInt("result", state);
        stateEvent.params.remove("code");
        stateEvent.params.remove("msg");
        stateEvent.params.remove("adSourceId");
        stateEvent.params.remove("hsInfo");
        stateEvent.params.remove("responseId");
        TrackSdk.trackTrigger(stateEvent.params);
        // The offline path runs only when the online ad is not ready and the offline one is
        // loaded. When both are ready, the online loader is used.
        if (!adLoader.isReady() && psProvider.offlineAdManager.loaded) {
            AdManager.loadState = 0;
            GameAdLog.logDebug("GAD_Interstitial", "User quest show offline ad.");
            OfflineAdManager offlineAd = psProvider.offlineAdManager;
            if (offlineAd.loaded) {
                // The listener is stored before the showing check, so even a rejected -150 attempt
                // replaces the previous listener.
                offlineAd.showListener = showListener;
                if (!offlineAd.showing) {
                    if (offlineAd.context != null) {
                        // Stamped on the same clock as the online path, for the 3 s showRisk rule.
                        AnalyticsHolder.analytics.startTime = SystemClock.elapsedRealtime();
                        TrackSdk.trackTrigger(new InterstitialEvent2(offlineAd.planId, offlineAd.psVersion)
                                .withAction("callShow", null, null).params);
                        Intent intent = new Intent(offlineAd.context, PsAdActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because offlineAd.context may be a
                        // non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        offlineAd.context.startActivity(intent);
                        // Once launched, loaded becomes false and showing true, so a second show
                        // while showing is still true gets -150.
                        offlineAd.loaded = false;
                        offlineAd.showing = true;
                        return;
                    }
                    GameAdLog.logError("GAD_Interstitial", "Context is null while showing offline interstitial.");
                    if (showListener != null) {
                        showListener.onShowFailed(-30, "Context is null while showing offline interstitial.");
                    }
                    TrackSdk.trackTrigger(new InterstitialEvent2(offlineAd.planId, offlineAd.psVersion)
                            .withAction("userShowFail", -30, null).params);
                    return;
                }
                GameAdLog.logError("GAD_Interstitial", "You should not show while ad is showing.");
                if (showListener != null) {
                    showListener.onShowFailed(-150, "You should not show while ad is showing.");
                }
            } else {
                GameAdLog.logDebug("GAD_Interstitial", "Offline ad not ready while show.");
                TrackSdk.trackTrigger(new InterstitialEvent2("-1", psProvider.offlineAdManager.psVersion)
                        .withAction("load", null, -90).params);
                if (showListener != null) {
                    showListener.onShowFailed(-10, "You need to load first.");
                }
            }
        } else {
            AdManager.loadState = 0;
            // The listener is attached before checkShowable. When checkShowable returns true,
            // nothing is shown and this method sends no callback.
            adLoader.showListener = showListener;
            if (!adLoader.checkShowable(activity)) {
                AnalyticsHolder.analytics.startTime = SystemClock.elapsedRealtime();
                adLoader.show(activity);
            }
        }
    }
}
