// Stand-in for LevelPlay's rewarded ad: a load answers later on the main looper, failing for an empty ad
// unit id. showAd puts a view tagged "ad" (a click on it is the ad's click) over the activity's
// content, holding a control tagged "close"; its callbacks: displayed, rewarded; then closed when closed.
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayRewardedAd {

    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private LevelPlayAdInfo info;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(new LevelPlayAdError(1, "invalid ad unit id"));
            } else {
                info = new LevelPlayAdInfo();
                listener.onAdLoaded(info);
            }
        });
    }

    public boolean isAdReady() {
        return info != null;
    }

    public void showAd(Activity activity) {
        LevelPlayRewardedAdListener l = listener;
        LevelPlayAdInfo shown = info;
        if (shown == null || activity == null) {
            l.onAdDisplayFailed(new LevelPlayAdError(2, "no ad to show"), shown);
            return;
        }
        info = null;
        ViewGroup root = activity.findViewById(android.R.id.content);
        FrameLayout ad = new FrameLayout(activity);
        ad.setTag("ad");
        ad.setOnClickListener(v -> l.onAdClicked(shown));
        View close = new View(activity);
        close.setTag("close");
        close.setOnClickListener(v -> {
            root.removeView(ad);
            l.onAdClosed(shown);
        });
        ad.addView(close);
        root.addView(ad);
        l.onAdDisplayed(shown);
        l.onAdRewarded(shown);
    }
}
