// Stand-in for InMobi's banner view: the impression comes when a loaded banner is first on screen,
// and a click on it is the ad's click.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends FrameLayout {

    private final String placementId;
    private BannerAdEventListener listener;
    private boolean loaded;
    private boolean impressed;

    /**
     * Real InMobi takes the placement id as a long.
     */
    public InMobiBanner(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * No refresh follows this load, unlike the real banner's auto-refresh.
     */
    public void load() {
        Loads.load(placementId, () -> {
            loaded = true;
            impressed = false;
            listener.onAdLoadSucceeded(this);
            impressIfShown();
        }, status -> listener.onAdLoadFailed(this, status));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressIfShown();
    }

    private void impressIfShown() {
        if (loaded && !impressed && isAttachedToWindow()) {
            impressed = true;
            listener.onAdImpression(this);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (loaded) {
            listener.onAdClicked(this);
        }
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
