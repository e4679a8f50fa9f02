// Stand-in for TopOn's ATNative, the native ad loader. makeAdRequest answers later on the main
// looper: loaded for a non-empty placement id, load failure otherwise. getNativeAd hands out the
// loaded ad once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATNative {
    private final String placementId;
    private ATNativeNetworkListener listener;
    private NativeAd loadedAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * There is no network in this stub: a non-empty placement id always loads, unlike TopOn, which
     * requests an ad from its servers.
     */
    public void makeAdRequest() {
        AdError error = ATStandIn.loadError(placementId);
        ATStandIn.post(() -> {
            if (error == null) {
                loadedAd = new NativeAd(placementId);
            }
            ATNativeNetworkListener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onNativeAdLoaded();
            } else {
                listener.onNativeAdLoadFail(error);
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loadedAd;
        loadedAd = null;
        return ad;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loadedAd != null);
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(Object listener) {
    }

    public void setAdMultipleLoadedListener(Object listener) {
    }
}
