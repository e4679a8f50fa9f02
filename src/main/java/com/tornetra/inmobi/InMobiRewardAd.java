package com.tornetra.inmobi;

import android.content.Context;

import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;

/**
 * InMobi rewarded ad: an interstitial on a rewarded placement whose unlocked rewards are the reward.
 * InMobiFactory wraps it in a video executor.
 */
public class InMobiRewardAd extends InMobiInterstitialAd {

    public InMobiRewardAd(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected InterstitialAdEventListener createListener() {
        return new Events() {
            @Override
            public void onRewardsUnlocked(InMobiInterstitial ad) {
                ((BaseVideo) executor).onReward();
            }
        };
    }
}
