// Stand-in for TopOn's ATRewardVideoAd. load answers later on the main looper: loaded for a
// non-empty placement id, failed otherwise. show answers play start, play end, reward, closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

/**
 * Loads and plays nothing, unlike the real SDK: show ignores the activity and posts play start,
 * play end, reward and closed back to back, never play failed or clicked.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdError error = ATStandIn.loadError(placementId);
        ATStandIn.post(() -> {
            ready = error == null;
            ATRewardVideoListener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATStandIn.post(() -> {
            ATRewardVideoListener listener = this.listener;
            if (listener == null) {
                return;
            }
            ATAdInfo info = ATStandIn.adInfo();
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
