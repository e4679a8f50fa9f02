/*
 * Reports revenue for one native ad. On each paid event it fills an AdValueEvent with the
 * currency, micro-unit value, precision type, response id and ad source id, then sends it to
 * TrackSdk.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.impl.admob.AdMobNative;

public final class NativePaidListener implements OnPaidEventListener {
    /**
     * Built on the first paid event with the native unit id current at that moment and reused
     * afterwards, so the unit id stays fixed after the first event.
     */
    public AdValueEvent paidBundle;
    public final AdMobNative owner;
    public final NativeAd nativeAd;

    public NativePaidListener(AdMobNative adMobNative, NativeAd nativeAd) {
        this.owner = adMobNative;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        String currencyCode = adValue.getCurrencyCode();
        // The value is in micros: 1500000 means 1.5 units of currencyCode.
        long valueMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();
        if (this.paidBundle == null) {
            this.paidBundle = new AdValueEvent("native", AdUnitIds.getNativeAdUnitId());
        }
        String responseId = AdMobNative.getResponseId(this.nativeAd);
        // Stays "" when the ad, its response info or its loaded adapter is missing.
        String adSourceId = "";
        if (this.nativeAd != null) {
            ResponseInfo responseInfo = this.nativeAd.getResponseInfo();
            if (responseInfo != null) {
                AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                if (loadedAdapterResponseInfo != null) {
                    adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                }
            }
        }
        this.paidBundle.setValueInfo(currencyCode, valueMicros, precisionType, responseId, adSourceId);
        TrackSdk.trackTrigger(this.paidBundle.params);
    }
}
