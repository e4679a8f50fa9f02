/*
 * Adapts the ATBannerView SDK to the BannerAdLoader base. show builds a fresh banner view for the
 * activity, then posts a task on the inherited bannerView container that sizes the view, attaches
 * a TopOnBannerListener and loads it. That listener's callbacks feed back into this object's
 * status, tracker and listeners, and reportShow is the impression path it uses. releaseAd detaches
 * the listener and destroys the view, so startLoad does nothing afterwards until show runs again.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.constant.AdStatus;
import com.transsion.gamead.proguard.AnalyticsBundle;
import com.transsion.gamead.proguard.BannerAdLoader;
import com.transsion.gamead.proguard.GameAdLog;

import java.util.HashMap;

public final class TopOnBannerAd extends BannerAdLoader {
    /**
     * Null before the first show and after releaseAd; getContainer returns it as it is, so callers
     * may get null.
     */
    public ATBannerView adView;

    @Override
    public final String getNetworkName() {
        return "top on";
    }

    @Override
    public final ViewGroup getContainer() {
        return adView;
    }

    @Override
    public final void show(Activity activity) {
        // Each call replaces adView with a new view tied to the given activity.
        adView = new ATBannerView(activity);
        adView.setPlacementId(adUnitId);
        GameAdLog.logDebug("GAD_Banner", "Try to get banner view draw by topOn.");
        // Wait until the container is laid out so its measured width is known
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                GameAdLog.logDebug("GAD_Banner", "On get banner view pre draw by topOn.");
                // The posted task runs later, so releaseAd may already have cleared adView; in
                // that case the failure goes to loadListener with code -140 and status becomes
                // FAILED instead of the task going on with a null view.
                if (bannerView == null || adView == null) {
                    GameAdLog.logError("GAD_Banner", "The banner container object is null by topOn.");
                    if (loadListener != null) {
                        loadListener.onAdFailedToLoad(-140,"The banner container object is null.");
                    }
                    status = AdStatus.FAILED;
                    return;
                }
                GameAdLog.logDebug("GAD_Banner", "Config bannerView size and layout config by topOn.");
                int measuredWidth = bannerView.getMeasuredWidth();
                HashMap<String, Object> localExtra = new HashMap<>();
                // The same width goes under both keys: a container measured at 1080 px yields
                // ad_width=1080 and key_width=1080.
                localExtra.put("ad_width", measuredWidth);
                localExtra.put("key_width", measuredWidth);
                adView.setLocalExtra(localExtra);
                adView.setBannerAdListener(new TopOnBannerListener(TopOnBannerAd.this));
                bannerView.addView(adView);
                adView.loadAd();
                TrackSdk.trackTrigger(tracker.callLoad().params);
            }
        });
    }

    @Override
    public final void startLoad() {
        // Reloads only an existing view; with no view from show, the call neither loads nor
        // tracks.
        if (adView != null) {
            TrackSdk.trackTrigger(tracker.callLoad().params);
            adView.loadAd();
        }
    }

    @Override
    public final void releaseAd() {
        GameAdLog.logDebug("GAD_Banner", "On banner destroy by top on.");
        if (adView != null) {
            adView.setBannerAdListener(null);
            adView.destroy();
            adView.removeAllViews();
            adView = null;
        }

    }

    public static void reportShow(TopOnBannerAd bannerAd, String sourceId) {
        // The tracker bundle is shared across events, so keys left by an earlier load or failure
        // are removed before the show event is sent.
        AnalyticsBundle event = bannerAd.tracker;
        event.params.putString("action", "show");
        event.params.putInt("result", 1);
        event.params.putString("adSourceId", sourceId);
        event.params.remove("code");
        event.params.remove("msg");
        event.params.remove("hsInfo");
        event.params.remove("responseId");
        TrackSdk.trackTrigger(event.params);
        if (bannerAd.getBannerListener() != null) {
            bannerAd.getBannerListener().onAdImpression();
        }
    }


}
