// Stand-in for Google Mobile Ads' native ad view. It keeps the asset views it is given; setNativeAd
// makes a click on any of them the ad's click and records the ad's impression.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Has no store, price or advertiser view, unlike the real class.
 */
public final class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View starRatingView;
    private View iconView;

    public NativeAdView(Context context) {
        super(context);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        this.starRatingView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    /**
     * The impression is recorded at once, even off screen; the real view waits until it is
     * visible.
     */
    public void setNativeAd(NativeAd ad) {
        for (View view : new View[]{mediaView, headlineView, bodyView, callToActionView, starRatingView, iconView}) {
            if (view != null) {
                view.setOnClickListener(ad == null ? null : v -> ad.click());
            }
        }
        if (ad != null) {
            ad.recordImpression();
        }
    }
}
