// Stand-in for InMobi's native ad. It has no creative: the title is the placement id, the rest is
// empty. Its primary view reports the impression when first on screen.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.NativeAdEventListener;

public class InMobiNative {

    private final String placementId;
    private final NativeAdEventListener listener;
    private boolean loaded;
    private boolean impressed;

    public InMobiNative(Context context, String placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        Loads.load(placementId, () -> {
            loaded = true;
            listener.onAdLoadSucceeded(this);
        }, status -> listener.onAdLoadFailed(this, status));
    }

    /** The ad's main view, width pixels wide; null before a load. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!loaded) {
            return null;
        }
        FrameLayout view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!impressed) {
                    impressed = true;
                    listener.onAdImpression(InMobiNative.this);
                }
            }
        };
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (loaded) {
            listener.onAdClicked(this);
        }
    }

    public String getAdIconUrl() {
        return null;
    }

    public String getAdTitle() {
        return placementId;
    }

    public String getAdDescription() {
        return null;
    }

    public String getAdCtaText() {
        return null;
    }

    public float getAdRating() {
        return 0;
    }

    public void destroy() {
        loaded = false;
    }
}
