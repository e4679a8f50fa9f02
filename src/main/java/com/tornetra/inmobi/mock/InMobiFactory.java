/*
 * Each create method builds an anonymous subclass of a base executor around one InMobi ad object
 * and binds the two through the ad's setExecutor before returning the executor. The binding
 * happens before any caller holds the executor, so the ad already has a target when its first load
 * starts. Banners forward load and view lookup. Interstitials and rewarded ads forward load and
 * show. Every destroyAd runs the base cleanup first and the ad's own destroy second.
 */
package com.tornetra.inmobi.mock;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiRewardAd;

/**
 * Wraps the InMobi ads in mediation executors: the executor's load and show run the ad's, and the ad
 * reports back to the executor.
 */
public class InMobiFactory {

    private InMobiFactory() {
    }

    public static BaseBanner createBaseBanner(Context context, Network network, InMobiBannerAd ad) {
        BaseBanner banner = new BaseBanner(context, network) {
            @Override
            protected void onBannerStartLoad() {
                // The executor's load ends in this call, with no result returned. Any outcome has
                // to come back through the executor bound below.
                ad.load();
            }

            @Override
            public View getBannerView() {
                // The view is asked of the ad on every call rather than cached here, so the host
                // gets whatever the ad holds at that moment.
                return ad.getView();
            }

            @Override
            public void destroyAd() {
                super.destroyAd();
                ad.destroy();
            }
        };
        // Bound after construction but before return, so no caller can reach an executor whose ad
        // cannot report to it.
        ad.setExecutor(banner);
        return banner;
    }

    public static BaseInterstitial createBaseInterstitial(Context context, Network network, InMobiInterstitialAd ad) {
        BaseInterstitial interstitial = new BaseInterstitial(context, network) {
            @Override
            protected void onInterstitialStartLoad() {
                ad.load();
            }

            @Override
            protected void onInterstitialShow(Activity activity) {
                // No readiness or expiry check is made on this side; the activity goes straight to
                // the ad.
                ad.show(activity);
            }

            @Override
            public void destroyAd() {
                super.destroyAd();
                ad.destroy();
            }
        };
        ad.setExecutor(interstitial);
        return interstitial;
    }

    public static BaseVideo createBaseVideo(Context context, Network network, InMobiRewardAd ad) {
        BaseVideo video = new BaseVideo(context, network) {
            @Override
            protected void onVideoStartLoad() {
                ad.load();
            }

            @Override
            protected void onVideoShow(Activity activity) {
                ad.show(activity);
            }

            @Override
            public void destroyAd() {
                super.destroyAd();
                ad.destroy();
            }
        };
        ad.setExecutor(video);
        return video;
    }
}
