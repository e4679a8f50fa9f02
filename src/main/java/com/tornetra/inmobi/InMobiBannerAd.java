/*
 * Loads an InMobi banner for the mediation layer. setExecutor must come before load, since
 * InMobiInit and every listener callback report to that executor. load builds the banner only
 * after init succeeds, so getView returns null until then and again after destroy.
 */
package com.tornetra.inmobi;

import android.content.Context;
import android.view.View;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.Network;

/**
 * InMobi banner. It reports to the mediation executor that InMobiFactory wraps it in; the impression
 * comes from InMobi once the host has the banner's view on screen.
 */
public class InMobiBannerAd {

    private final Context mContext;
    private final Network mNetwork;
    private BaseAd executor;
    private InMobiBanner banner;

    public InMobiBannerAd(Context context, Network network, int screenHeight) {
        mContext = context;
        mNetwork = network;
    }

    public void setExecutor(BaseAd executor) {
        this.executor = executor;
    }

    public void load() {
        // The banner is created only inside this callback, after the id checks and InMobi init
        // pass; a failure reaches the executor without any banner being built.
        InMobiInit.initThen(mContext, mNetwork, executor, placementId -> {
            banner = new InMobiBanner(mContext, placementId);
            banner.setListener(new BannerAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiBanner ad) {
                    executor.adLoaded();
                }

                @Override
                public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
                    executor.adFailedToLoad(InMobiInit.toError(status));
                }

                @Override
                public void onAdImpression(InMobiBanner ad) {
                    // Banner impressions and clicks carry no native info, so null is passed.
                    executor.adImpression(null);
                }

                @Override
                public void onAdClicked(InMobiBanner ad) {
                    executor.adClicked(null);
                }
            });
            banner.load();
        });
    }

    public View getView() {
        return banner;
    }

    public void destroy() {
        // Clearing the field makes a second destroy do nothing and makes getView return null.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }
}
