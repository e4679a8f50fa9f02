package com.transsion.gamead.proguard;

import android.os.SystemClock;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.GameAdShowListener;

/**
 * TopOn native ad event listener.
 */
public final class NativeAdEventListener implements ATNativeEventListener {

    /**
     * Ad manager.
     */
    public final TopOnNativeAd loader;

    /**
     * Constructor.
     *
     * @param ad The ad object.
     */
    public NativeAdEventListener(TopOnNativeAd ad) {
        loader = ad;
    }

    /**
     * Called when native ad had click.
     *
     * @param view     Ad view.
     * @param atAdInfo Ad info.
     */
    @Override
    public final void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
        GameAdLog.logInfo("GAD_Native", "On click native ad by TopOn");
        // Stored with elapsedRealtime, so startTime can only be compared with other
        // elapsedRealtime values, not with wall-clock time.
        AnalyticsHolder.analytics.startTime = SystemClock.elapsedRealtime();
        TrackSdk.trackTrigger(loader.adState.click().params);
        GameAdShowListener listener = loader.showListener;
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Called when native ad had impression.
     *
     * @param view     Ad view.
     * @param atAdInfo Ad info.
     */
    @Override
    public final void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
        GameAdLog.logDebug("GAD_Native", "On native ad impression by TopOn");
        if (atAdInfo != null) {
            // The network firm id is sent as a string. A null info falls back to the impression
            // event without it.
            TrackSdk.trackTrigger(loader.adState.showWithAdSource("" + atAdInfo.getNetworkFirmId()).params);
        } else {
            TrackSdk.trackTrigger(loader.adState.showSuccess().params);
        }
        // loaded is set before the show listener runs, so the listener already sees the ad as
        // impressed.
        loader.loaded = true;
        GameAdShowListener listener = loader.showListener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    /**
     * Called when native ad view start.
     *
     * @param view Ad view.
     */
    @Override
    public final void onAdVideoStart(ATNativeAdView view) {
        // NO-OP
    }

    /**
     * Called when native ad view end.
     *
     * @param view Ad view.
     */
    @Override
    public final void onAdVideoEnd(ATNativeAdView view) {
        // NO-OP
    }

    /**
     * Called when native ad progress.
     *
     * @param view     Ad view.
     * @param progress Progress.
     */
    @Override
    public final void onAdVideoProgress(ATNativeAdView view, int progress) {
        // NO-OP
    }
}
