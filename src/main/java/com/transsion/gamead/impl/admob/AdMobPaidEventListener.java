/*
 * Turns AdMob paid events for a banner into analytics events. One AdValueEvent is created on the
 * first event and refilled with each event's value and the banner's current ids.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.AdValueEvent;

public final class AdMobPaidEventListener implements OnPaidEventListener {
    public AdValueEvent reporter;
    public final AdMobBanner owner;

    public AdMobPaidEventListener(AdMobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        if (reporter == null) {
            reporter = new AdValueEvent("banner", owner.adUnitId);
        }

        // responseId and adSourceId are read when the event fires, so they reflect the banner's
        // most recent onAdLoaded.
        reporter.setValueInfo(adValue.getCurrencyCode(), adValue.getValueMicros(), adValue.getPrecisionType(), owner.responseId, owner.adSourceId);
        TrackSdk.trackTrigger(reporter.params);
    }
}
