/*
 * Reports AdMob paid events for a rewarded interstitial to analytics. Each event carries the
 * currency, micros value and precision, plus the loader's response and ad source IDs.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdRuntimeConfig;

public final class RewardInterstitialPaidListener implements OnPaidEventListener {
    /**
     * Created on the first paid event and reused for every later one.
     */
    public AdValueEvent reporter;

    public final RewardInterstitialAdLoader owner;
    public final RewardedInterstitialAd ad;

    public RewardInterstitialPaidListener(RewardInterstitialAdLoader owner, RewardedInterstitialAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        // The value is in micros: 1,500 means 0.0015 units of currencyCode.
        long value = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        if (reporter == null) {
            // The unit ID is read from the runtime config once, when the reporter is first
            // created.
            reporter = new AdValueEvent("rewardInterstitial",
                    AdRuntimeConfig.gameAdManager.rewardInterstitialUnitId);
        }
        // responseId is refreshed with this ad's response ID; adSourceId keeps the ad source ID
        // stored at show time.
        owner.responseId = ad.getResponseInfo().getResponseId();
        reporter.setValueInfo(currencyCode, value, precisionType,
                owner.responseId, owner.adSourceId);
        TrackSdk.trackTrigger(reporter
                .params);
    }
}
