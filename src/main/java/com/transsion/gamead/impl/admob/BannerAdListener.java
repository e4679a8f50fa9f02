/*
 * Forwards AdMob banner callbacks to the owning AdMobBanner. Clicks and impressions are tracked
 * and passed to the banner listener, while closes and load failures go to owner methods. A
 * successful load records the response and ad source ids, tracks a load success, and then calls
 * onLoadSuccess.
 */
package com.transsion.gamead.impl.admob;

import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.AnalyticsBundle;
import com.transsion.gamead.proguard.AnalyticsHolder;
import com.transsion.gamead.proguard.GameAdLog;

public final class BannerAdListener extends AdListener {
    public final AdMobBanner owner;

    public BannerAdListener(AdMobBanner owner) {
        this.owner = owner;
    }


    @Override
    public void onAdClicked() {
        // The click time is stored in the shared AnalyticsHolder before anything else runs.
        AnalyticsHolder.analytics.startTime = SystemClock.elapsedRealtime();

        super.onAdClicked();
        GameAdLog.logDebug("GAD_Banner", "On banner clicked by admob");
        TrackSdk.trackTrigger(owner.tracker.click().params);
        if (owner.getBannerListener() != null) {
            owner.getBannerListener().onAdOpened();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.onBannerClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        owner.onBannerLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        GameAdLog.logDebug("GAD_Banner", "On banner impression by admob.");
        // Uses the ids that onAdLoaded stored on the owner.
        TrackSdk.trackTrigger(owner.tracker.showWithAdSourceAndResponse(owner.adSourceId, owner.responseId).params);
        if (owner.getBannerListener() != null) {
            owner.getBannerListener().onAdImpression();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // Reset on every load so that an ad source id from an earlier response is not kept when
        // this response has no adapter info.
        owner.adSourceId = "-1";
        if (null != owner.adView) {
            ResponseInfo responseInfo = owner.adView.getResponseInfo();
            if (null != responseInfo) {
                AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();

                owner.responseId = responseInfo.getResponseId();

                if (null != adapterResponseInfo) {
                    owner.adSourceId = adapterResponseInfo.getAdSourceId();
                }
            }
        }

        AnalyticsBundle tracker = owner.tracker;
        // The owner's params bundle is reused across events, so keys left over from earlier
        // failure or impression events are removed before the load-success event is sent.
        tracker.params.putString("action", "load");
        tracker.params.putInt("result", 1);
        tracker.params.remove("code");
        tracker.params.remove("msg");
        tracker.params.remove("adSourceId");
        tracker.params.remove("hsInfo");
        tracker.params.remove("responseId");
        TrackSdk.trackTrigger(tracker.params);

        // Called only after the success event has been tracked.
        owner.onLoadSuccess();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        GameAdLog.logDebug("GAD_Banner", "On banner opened by admob");
    }

}
