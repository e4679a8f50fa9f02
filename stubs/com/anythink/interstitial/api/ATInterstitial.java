// Stand-in for TopOn's ATInterstitial. load answers later on the main looper: loaded for a
// non-empty placement id, load failure otherwise. show answers shown, clicked when a test
// asked, then closed (or a video error when a test made it fail); click() fires the click callback.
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
        AdError error = ATStandIn.showError();
        ATStandIn.post(() -> {
            ATInterstitialListener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onInterstitialAdVideoError(error);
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

    /** Stand-in only: a click on the ad. */
    public void click() {
        if (listener != null) {
            listener.onInterstitialAdClicked(ATStandIn.adInfo());
        }
    }
}
