// Stand-in for TopOn's ATSplashAd. loadAd answers later on the main looper: loaded for a non-empty
// placement id, no ad otherwise. show adds the splash view to the container it is given and answers
// shown, then dismissed, removing the view again. A click on the view fires the click callback.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final String placementId;
    private ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError error = ATStandIn.loadError(placementId);
        ATStandIn.post(() -> {
            ready = error == null;
            ATSplashAdListener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onAdLoaded(false);
            } else {
                listener.onNoAdError(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        View splashView = new View(activity);
        splashView.setOnClickListener(v -> click());
        container.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATStandIn.post(() -> {
            ATSplashAdListener listener = this.listener;
            if (listener != null) {
                listener.onAdShow(ATStandIn.adInfo());
            }
        });
        ATStandIn.post(() -> {
            container.removeView(splashView);
            ATSplashAdListener listener = this.listener;
            if (listener != null) {
                listener.onAdDismiss(ATStandIn.adInfo(), new ATSplashAdExtraInfo());
            }
        });
    }

    private void click() {
        if (listener != null) {
            listener.onAdClick(ATStandIn.adInfo());
        }
    }
}
