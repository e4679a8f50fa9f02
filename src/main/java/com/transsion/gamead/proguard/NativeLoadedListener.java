/*
 * Takes a freshly loaded AdMob native ad for an AdMobNative. It stamps lastLoadTime, attaches a
 * NativePaidListener, destroys any previously held native ad and replaces it, calls onLoadSuccess,
 * then tracks the load with the new ad's response id.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.nativead.NativeAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.impl.admob.AdMobNative;

import java.util.Date;

public final class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdMobNative owner;

    public NativeLoadedListener(AdMobNative adMobNative) {
        this.owner = adMobNative;
    }

    @Override
    public final void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.owner.lastLoadTime = new Date().getTime();
        if (nativeAd != null) {
            AdMobNative adMobNative = this.owner;
            nativeAd.setOnPaidEventListener(new NativePaidListener(adMobNative, nativeAd));
        }
        // Only one native ad is held at a time, so the old one is destroyed before the field is
        // overwritten.
        if (this.owner.nativeAd != null) {
            GameAdLog.logError("GAD_Native", "Destroy old native ad.avoid memory leak.");
            this.owner.nativeAd.destroy();
        }
        this.owner.nativeAd = nativeAd;
        // The listener hears of the load once the ad is held, so it may show it at once.
        this.owner.onLoadSuccess();
        // Tracking runs after onLoadSuccess, so the load event is sent after whatever the listener
        // does.
        TrackSdk.trackTrigger(this.owner.adState.loadWithResponse(this.owner.loadMode, AdMobNative.getResponseId(nativeAd)).params);
    }
}
