/*
 * Reports AdMob paid events for one interstitial. Each callback copies the currency, micros and
 * precision of the AdValue into an AdValueEvent, adds the controller's ids and sends the event to
 * the tracker.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;

public final class AdmobPaidEventListener implements OnPaidEventListener {

    public final InterstitialAdController adImpl;
    public final InterstitialAd interstitialAd;
    public AdValueEvent eventBuilder;

    public AdmobPaidEventListener(InterstitialAdController adImpl, InterstitialAd interstitialAd) {
        this.adImpl = adImpl;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        final String currencyCode = adValue.getCurrencyCode();
        final long valueMicros = adValue.getValueMicros();
        final int precisionType = adValue.getPrecisionType();
        // The event is created on the first paid callback and reused after that. setValueInfo
        // overwrites its value keys each time, while the ad unit id stays as read on that first
        // call.
        if (eventBuilder == null) {
            eventBuilder = new AdValueEvent("interstitial", AdUnitIds.getInterstitialAdUnitId());
        }
        // The response id is refreshed from this ad, while adSourceId stays whatever the show
        // callback last stored.
        adImpl.responseId = interstitialAd.getResponseInfo().getResponseId();
        eventBuilder.setValueInfo(currencyCode, valueMicros, precisionType, adImpl.responseId, adImpl.adSourceId);
        TrackSdk.trackTrigger(eventBuilder.params);
    }

}
