// Stand-in for InMobi's interstitial, also used for rewarded placements. show puts a view tagged "ad"
// (a click on it is the ad's click) over the activity's content, holding a control tagged "close";
// its callbacks: displayed, impression, rewards unlocked; then dismissed when closed.
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {

    private final String placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, String placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        Loads.load(placementId, () -> {
            ready = true;
            listener.onAdLoadSucceeded(this);
        }, status -> listener.onAdLoadFailed(this, status));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready || activity == null) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        ViewGroup root = activity.findViewById(android.R.id.content);
        FrameLayout ad = new FrameLayout(activity);
        ad.setTag("ad");
        ad.setOnClickListener(v -> listener.onAdClicked(this));
        View close = new View(activity);
        close.setTag("close");
        close.setOnClickListener(v -> {
            root.removeView(ad);
            listener.onAdDismissed(this);
        });
        ad.addView(close);
        root.addView(ad);
        listener.onAdDisplayed(this);
        listener.onAdImpression(this);
        listener.onRewardsUnlocked(this);
    }
}
