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

/**
 * Banner loader that places a TopOn banner view inside the container held in bannerView.
 */
public final class TopOnBannerAd extends BannerAdLoader {
    public ATBannerView bannerView2;

    @Override
    public final String getNetworkName() {
        return "top on";
    }

    @Override
    public final ViewGroup getContainer() {
        return bannerView2;
    }

    @Override
    public final void show(Activity activity) {
        // Each call replaces bannerView2 with a new view tied to the given activity.
        bannerView2 = new ATBannerView(activity);
        bannerView2.setPlacementId(adUnitId);
        GameAdLog.logDebug("GAD_Banner", "Try to get banner view draw by topOn.");
        // Wait until the container is laid out so its measured width is known
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the post, so either view may have been released in the meantime; that
                // case reports -140 and marks FAILED instead of loading.
                GameAdLog.logDebug("GAD_Banner", "On get banner view pre draw by topOn.");
                if (bannerView == null || bannerView2 == null) {
                    GameAdLog.logError("GAD_Banner", "The banner container object is null by topOn.");
                    if (loadListener != null) {
                        loadListener.onAdFailedToLoad(-140,"The banner container object is null.");
                    }
                    status = AdStatus.FAILED;
                    return;
                }
                GameAdLog.logDebug("GAD_Banner", "Config bannerView size and layout config by topOn.");
                // The container width is sent under both "ad_width" and "key_width", so a 1080 px
                // wide container asks for a 1080 px banner.
                int measuredWidth = bannerView.getMeasuredWidth();
                HashMap<String, Object> localExtra = new HashMap<>();
                localExtra.put("ad_width", measuredWidth);
                localExtra.put("key_width", measuredWidth);
                bannerView2.setLocalExtra(localExtra);
                // The listener and the parent are set before loadAd so no load callback arrives
                // for a detached or unheard view.
                bannerView2.setBannerAdListener(new TopOnBannerListener(TopOnBannerAd.this));
                bannerView.addView(bannerView2);
                bannerView2.loadAd();
                TrackSdk.trackTrigger(tracker.callLoad().params);
            }
        });
    }

    @Override
    public final void startLoad() {
        // Does nothing until show has created the view.
        if (bannerView2 != null) {
            TrackSdk.trackTrigger(tracker.callLoad().params);
            bannerView2.loadAd();
        }
    }

    @Override
    public final void releaseAd() {
        GameAdLog.logDebug("GAD_Banner", "On banner destroy by top on.");
        if (bannerView2 != null) {
            // The listener is detached before destroy so no callback reaches this loader after
            // release.
            bannerView2.setBannerAdListener(null);
            bannerView2.destroy();
            bannerView2.removeAllViews();
            bannerView2 = null;
        }

    }

    /**
     * Reuses the shared event bundle, so fields left by a load or failure (code, msg, hsInfo,
     * responseId) are removed before the show event is sent.
     */
    public static void reportShow(TopOnBannerAd bannerAd, String sourceId) {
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
