package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.adconfig.AdConfigHelper;

/**
 * AdMob full-screen callback for a rewarded interstitial. It forwards show, impression, click,
 * close and show-failure events to the loader's show listener and tracks each through the loader's
 * tracker.
 */
public final class RewardInterstitialFullScreenCallback extends FullScreenContentCallback {

    /**
     * The loader whose rewardedAd, showListener, tracker, responseId and adSourceId these
     * callbacks read and update.
     */
    public final RewardInterstitialAdLoader interstitialAd;

    public RewardInterstitialFullScreenCallback(RewardInterstitialAdLoader interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // The app listener hears about the show before the response details are collected and
        // tracked.
        if (interstitialAd.showListener != null) {
            interstitialAd.showListener.onShow();
        }
        GameAdLog.logVerbose("GAD_RewardInterstitial", "On reward interstitial ad show by admob.");

        if (interstitialAd.rewardedAd != null) {
            ResponseInfo responseInfo = interstitialAd.rewardedAd.getResponseInfo();
            // Response and ad source IDs are stored on the loader; RewardInterstitialPaidListener
            // later reads adSourceId from there when reporting paid events.
            interstitialAd.responseId = responseInfo.getResponseId();
            AdapterResponseInfo loadedAdapterResp = responseInfo.getLoadedAdapterResponseInfo();
            // Adapter info can be null; adSourceId then keeps whatever value it held before.
            if (loadedAdapterResp != null) {
                interstitialAd.adSourceId = loadedAdapterResp.getAdSourceId();
            }
        }

        // When rewardedAd is null the stored responseId and adSourceId from earlier are tracked
        // unchanged.
        TrackSdk.trackTrigger(interstitialAd.tracker.showWithAdSourceAndResponse(
                interstitialAd.adSourceId,
                interstitialAd.responseId).params);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        GameAdLog.logDebug("GAD_RewardInterstitial", "On reward interstitial ad impression by admob.");
        if (interstitialAd.showListener != null) {
            // Impressions are only forwarded to the listener; nothing is tracked here.
            interstitialAd.showListener.onAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        GameAdLog.logVerbose("GAD_RewardInterstitial", "On click reward interstitial ad by admob.");

        // With an ad the click event carries its response ID; without one a plain click event is
        // tracked.
        if (interstitialAd.rewardedAd != null) {
            ResponseInfo responseInfo = interstitialAd.rewardedAd.getResponseInfo();
            TrackSdk.trackTrigger(interstitialAd.tracker.clickWithResponse(responseInfo.getResponseId())
                    .params);
        } else {
            TrackSdk.trackTrigger(interstitialAd.tracker.click()
                    .params);
        }

        if (interstitialAd.showListener != null) {
            interstitialAd.showListener.onClick();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        GameAdLog.logVerbose("GAD_RewardInterstitial", "On close reward interstitial ad by admob.");

        // The close event carries the response ID only while the ad object is still held.
        if (interstitialAd.rewardedAd != null) {
            ResponseInfo responseInfo = interstitialAd.rewardedAd.getResponseInfo();
            TrackSdk.trackTrigger(interstitialAd.tracker.closeWithResponse(responseInfo.getResponseId())
                    .params);
        } else {
            TrackSdk.trackTrigger(interstitialAd.tracker.close()
                    .params);
        }

        // The ad is dropped after close, so a shown ad is never offered again; the listener is
        // then told and preloading may follow.
        interstitialAd.rewardedAd = null;
        if (interstitialAd.showListener != null) {
            interstitialAd.showListener.onClose();
        }
        // Preloading the next ad only happens when the ad config allows it.
        if (AdConfigHelper.canRewardPreload()) {
            interstitialAd.autoLoadNext();
        }
    }

    /**
     * 当广告展示失败时，AdMob 回调函数。
     *
     * @param adError 广告展示时的错误信息。
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        GameAdLog.logError("GAD_RewardInterstitial",
                "On reward interstitial ad failed to show by admob. The error code = " + adError.getCode()
                        + ", the error message = " + adError.getMessage());

        // The failure event includes the response ID when an ad is held; that ad is then cleared
        // so it is not shown again.
        if (interstitialAd.rewardedAd != null) {
            TrackSdk.trackTrigger(interstitialAd.tracker.showFailedWithResponse(adError.getCode(),
                    adError.getMessage(), interstitialAd.rewardedAd.getResponseInfo().getResponseId())
                    .params);
            interstitialAd.rewardedAd = null;
        } else {
            TrackSdk.trackTrigger(interstitialAd.tracker.showFailed(adError.getCode(), adError.getMessage())
                    .params);
        }

        if (interstitialAd.showListener != null) {
            // The listener gets AdMob's error code and message.
            interstitialAd.showListener.
                    onShowFailed(adError.getCode(), adError.getMessage());
        }
    }
}
