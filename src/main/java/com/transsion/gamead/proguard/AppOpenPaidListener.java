/*
 * Reports revenue for a loaded AdMob app-open ad. Each paid event reads value, currency and
 * precision, records the ad's response id on the controller, and sends an AdValueEvent through
 * TrackSdk.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;

public final class AppOpenPaidListener implements OnPaidEventListener {
    public final AppOpenAd appOpenAd;
    public final AppOpenAdController controller;
    /**
     * Created on the first paid event and reused afterwards. Each call overwrites its value
     * fields.
     */
    public AdValueEvent adValueEvent;

    public AppOpenPaidListener(AppOpenAdController controller, AppOpenAd appOpenAd) {
        this.controller = controller;
        this.appOpenAd = appOpenAd;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        long valueMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        // The event is built once and reused. Its unit id comes from AdUnitIds, while setValueInfo
        // receives the controller's adSourceId.
        if (this.adValueEvent == null) {
            this.adValueEvent = new AdValueEvent("appOpen", AdUnitIds.getAppOpenAdUnitId());
        }
        // The response id is written to the controller first, so the event and the controller hold
        // the same id.
        controller.responseId = appOpenAd.getResponseInfo().getResponseId();
        adValueEvent.setValueInfo(currencyCode, valueMicros, precisionType, controller.responseId, controller.adSourceId);
        TrackSdk.trackTrigger(adValueEvent.params);
    }
}
