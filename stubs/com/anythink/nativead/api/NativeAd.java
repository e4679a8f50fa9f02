// Stand-in for TopOn's NativeAd: a self-rendered native ad whose texts and image URLs come from its
// placement id. renderAdContainer puts the caller's content view into the ATNativeAdView; prepare
// makes the click views report clicks and answers the impression later on the main looper.
package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.IATThirdPartyMaterial;

public class NativeAd {
    private final Material material;
    private ATNativeEventListener listener;
    private boolean impressed;
    private boolean destroyed;

    NativeAd(String placementId) {
        material = new Material(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    /**
     * Always false in this stub, so callers take the self-rendered path. TopOn returns true for
     * template-rendered ads.
     */
    public boolean isNativeExpress() {
        return false;
    }

    public IATThirdPartyMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView adView, View contentView) {
        if (contentView.getParent() == adView) {
            return;
        }
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        adView.addView(contentView);
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        for (View view : prepareInfo.getClickViewList()) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (!destroyed && listener != null) {
                        listener.onAdClicked(adView, ATStandIn.adInfo());
                    }
                });
            }
        }
        // The impression comes on the next main-looper turn whether or not the view is on screen,
        // unlike TopOn, which waits for the ad to show.
        ATStandIn.post(() -> {
            if (impressed || destroyed || listener == null) {
                return;
            }
            impressed = true;
            listener.onAdImpressed(adView, ATStandIn.adInfo());
        });
    }

    public void destory() {
        destroyed = true;
        listener = null;
    }

    private static final class Material implements IATThirdPartyMaterial {
        private final String placementId;

        Material(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public View getAdMediaView(Object... args) {
            return null;
        }

        @Override
        public String getMainImageUrl() {
            return "anythink-standin://" + placementId + "/main_image";
        }

        @Override
        public View getAdIconView() {
            return null;
        }

        @Override
        public String getIconImageUrl() {
            return "anythink-standin://" + placementId + "/icon";
        }

        @Override
        public View getAdLogoView() {
            return null;
        }

        @Override
        public String getAdChoiceIconUrl() {
            return null;
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public String getTitle() {
            return placementId + " title";
        }

        @Override
        public String getDescriptionText() {
            return placementId + " description";
        }

        @Override
        public String getCallToActionText() {
            return placementId + " action";
        }

        @Override
        public Double getStarRating() {
            return 0.0;
        }
    }
}
