/*
 * Loads and shows a LevelPlay rewarded ad for a base video executor, which must be set through
 * setExecutor before load or show. After the shared init succeeds, load creates the ad and maps
 * its callbacks onto the executor. That covers loaded, load failure, displayed, display failure,
 * reward, click and close. show refuses an ad that is not ready or whose executor reports it
 * expired. destroy clears the reference, so a later show fails as not ready.
 */
package com.tornetra.ironsource.excuter;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

/**
 * LevelPlay rewarded ad; its reward is the executor's reward. It reports to the mediation executor that IronSourceFactory wraps it in.
 */
public class IronSourceVideo {

    private final Network mNetwork;
    /**
     * Typed as BaseVideo because the rewarded callback calls its onReward. Null until setExecutor
     * runs.
     */
    private BaseVideo executor;
    private LevelPlayRewardedAd ad;

    public IronSourceVideo(Context context, Network network) {
        mNetwork = network;
    }

    public void setExecutor(BaseVideo executor) {
        this.executor = executor;
    }

    public void load() {
        IronSourceInit.initThen(mNetwork, executor, adUnitId -> {
            // Created afresh inside each successful init callback; until then show sees null.
            ad = new LevelPlayRewardedAd(adUnitId);
            ad.setListener(new LevelPlayRewardedAdListener() {
                @Override
                public void onAdLoaded(LevelPlayAdInfo adInfo) {
                    executor.adLoaded();
                }

                @Override
                public void onAdLoadFailed(LevelPlayAdError error) {
                    executor.adFailedToLoad(IronSourceInit.toError(error));
                }

                @Override
                public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                    executor.adImpression(null);
                }

                @Override
                public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
                    executor.onAdShowError(IronSourceInit.toError(error));
                }

                @Override
                public void onAdRewarded(LevelPlayAdInfo adInfo) {
                    // The reward is reported as soon as LevelPlay grants it, independent of close.
                    // No reward amount or name from adInfo is passed on.
                    executor.onReward();
                }

                @Override
                public void onAdClicked(LevelPlayAdInfo adInfo) {
                    executor.adClicked(null);
                }

                @Override
                public void onAdClosed(LevelPlayAdInfo adInfo) {
                    executor.adClosed();
                }
            });
            ad.loadAd();
        });
    }

    /**
     * Without a ready ad the show fails with ERROR_SHOW_EXCEPTION; an expired one with
     * ERROR_FILL_FAILED_WiTH_EXPIRED.
     */
    public void show(Activity activity) {
        if (ad == null || !ad.isAdReady()) {
            executor.onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }
        // Checked only after readiness, so a missing ad always yields ERROR_SHOW_EXCEPTION, never
        // the expiry error.
        if (executor.isExpired()) {
            executor.onAdShowError(TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED);
            return;
        }
        ad.showAd(activity);
    }

    public void destroy() {
        // Only the reference is dropped; no LevelPlay cleanup is called on the ad object.
        ad = null;
    }
}
