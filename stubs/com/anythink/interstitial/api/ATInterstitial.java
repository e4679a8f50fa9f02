// Stand-in for TopOn's ATInterstitial. load answers later on the main looper: loaded for a
// non-empty placement id, load failure otherwise. show answers shown, clicked when a test or
// example asked (ATStandIn.clickNextShow), then closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * This stub contacts no network: any non-empty placement id loads and an empty one fails,
     * unlike TopOn, which requests an ad from its servers.
     */
    public void load() {
        AdError error = ATStandIn.loadError(placementId);
        ATStandIn.post(() -> {
            ready = error == null;
            ATInterstitialListener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATStandIn.post(() -> {
            ATInterstitialListener listener = this.listener;
            if (listener == null) {
                return;
            }
            listener.onInterstitialAdShow(ATStandIn.adInfo());
            if (ATStandIn.clickNextShow) {
                ATStandIn.clickNextShow = false;
                listener.onInterstitialAdClicked(ATStandIn.adInfo());
            }
            listener.onInterstitialAdClose(ATStandIn.adInfo());
        });
    }
}
