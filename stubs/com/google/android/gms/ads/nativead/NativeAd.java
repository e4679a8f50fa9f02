// Stand-in for Google Mobile Ads' native ad. Its assets are made from its unit id: the texts name
// it, the store and star rating are derived from it, and the icon and media are one colour taken
// from it. Bound to a NativeAdView it records one impression (with a paid event) and takes clicks
// on its asset views; its AdListener hears both. destroy ends its callbacks.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandIn;

public final class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final AdListener adListener;
    private final Image icon;
    private final MediaContent mediaContent;
    private OnPaidEventListener paidListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public NativeAd(String adUnitId, ResponseInfo responseInfo, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
        this.adListener = adListener;
        int colour = 0xFF000000 | adUnitId.hashCode();
        this.icon = new Image(new ColorDrawable(colour));
        this.mediaContent = new MediaContent(new ColorDrawable(colour));
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public String getHeadline() {
        return "Headline of " + adUnitId;
    }

    public String getBody() {
        return "Body of " + adUnitId;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public String getStore() {
        return "Store of " + adUnitId;
    }

    /** From 1 to 5, taken from the unit id. */
    public Double getStarRating() {
        return 1.0 + Math.floorMod(adUnitId.hashCode(), 5);
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void destroy() {
        destroyed = true;
        paidListener = null;
    }

    /** Called when a NativeAdView shows this ad: the first time, an impression on the main looper. */
    void recordImpression() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (adListener != null) {
                adListener.onAdImpression();
            }
            StandIn.paidEvent(paidListener);
        });
    }

    void click() {
        if (!destroyed) {
            StandIn.click(adListener);
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
