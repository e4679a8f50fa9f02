// Stand-in for Google Mobile Ads' banner view. loadAd calls the Pine banner hooks and answers later
// on the main looper: onAdLoaded, onAdImpression and a paid event for a non-empty unit id, else
// onAdFailedToLoad. performClick on a loaded banner fires onAdClicked, onAdOpened, then onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /** Null until an ad has loaded. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = StandIn.startLoad("banner", adUnitId);
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (error != null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
                return;
            }
            responseInfo = new ResponseInfo();
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            if (adListener != null) {
                adListener.onAdImpression();
            }
            StandIn.paidEvent(paidListener);
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (responseInfo != null && !destroyed) {
            StandIn.click(adListener);
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        paidListener = null;
    }
}
