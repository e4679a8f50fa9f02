// Stand-in for TopOn's ATBannerView. loadAd answers later on the main looper: loaded and then shown
// for a non-empty placement id, failed otherwise. A click on the view fires the click callback;
// destroy stops any answer still pending.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError error = ATStandIn.loadError(placementId);
        ATStandIn.post(() -> {
            ATBannerListener listener = this.listener;
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            listener.onBannerLoaded();
            listener.onBannerShow(ATStandIn.adInfo());
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!destroyed && listener != null) {
            listener.onBannerClicked(ATStandIn.adInfo());
            return true;
        }
        return handled;
    }

    public void destroy() {
        destroyed = true;
    }
}
