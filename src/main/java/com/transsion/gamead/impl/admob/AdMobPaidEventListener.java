package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.AdValueEvent;

/**
 * Each paid event is reported with the owner's current responseId and adSourceId, which come from
 * the latest onAdLoaded.
 */
public final class AdMobPaidEventListener implements OnPaidEventListener {
    public AdValueEvent reporter;
    public final AdMobBanner owner;

    public AdMobPaidEventListener(AdMobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String adCurrencyCode = adValue.getCurrencyCode();
        long adValueMicros = adValue.getValueMicros();
        int adPrecisionTypeInt = adValue.getPrecisionType();

        // Created once and reused. setValueInfo overwrites its values on every event.
        if (reporter == null) {
            reporter = new AdValueEvent("banner", owner.adUnitId);
        }

        reporter.setValueInfo(adCurrencyCode, adValueMicros, adPrecisionTypeInt, owner.responseId, owner.adSourceId);
        TrackSdk.trackTrigger(reporter.params);
    }
}
