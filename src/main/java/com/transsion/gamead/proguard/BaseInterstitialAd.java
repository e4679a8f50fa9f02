package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitIds;

/**
 * Base class of interstitial ads.
 */
public abstract class BaseInterstitialAd extends BaseAdLoader {

    /**
     * Created once per instance. The interstitial unit id is read a single time, at construction.
     */
    public final InterstitialEvent stateManager;
    public boolean showing = false;

    public BaseInterstitialAd(){
        this.stateManager = new InterstitialEvent(AdUnitIds.getInterstitialAdUnitId());
    }

    @Override
    public final String getTag() {
        return "GAD_Interstitial";
    }

    @Override
    public final String getAdName(){
        return "Interstitial";
    }

    @Override
    public final AdEventBuilder getTracker(){
        return stateManager;
    }

    /**
     * Check ad is showing or not.
     *
     * @return True means ad on screen, otherwise not.
     */
    public abstract boolean isShowing();
}
