/*
 * Holds one process-wide instance that creates the ad implementation for each ad format on first
 * request, picks it by the configured ad source and caches it in a public field. Each getter
 * returns the cached object if there is one. Otherwise it reads AdConfigHelper.getAdSource(),
 * builds the matching implementation and stores it. Because of the cache, the source is read only
 * until an implementation exists, and later source changes do not swap it. An unknown source
 * returns null without caching anything, so the next call reads the source again.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.admob.AdMobNative;
import com.transsion.gamead.impl.hs.HsNativeAd;

// Ad sources: 1 = hs, 2 = admob, 3 = top on.
public final class AdManager {

    public static final AdManager INSTANCE = new AdManager();

    /**
     * These are the cached implementations, one per format. They are public, so outside code can
     * set or clear them, and a null field makes its getter, where one exists, build a new one.
     */
    public NativeAdController nativeAdImpl;
    public OpenAdController openAdImpl;
    public BaseInterstitialAd interstitialAdImpl;
    public BannerAdLoader bannerAd;
    public RewardAdBase rewardAdImpl;
    public RewardInterstitialAdLoader rewardInterstitialAdImpl;

    /**
     * Interstitial implementations exist for all three sources.
     */
    public final BaseInterstitialAd getInterstitialAd() {
        if (interstitialAdImpl != null) {
            return interstitialAdImpl;
        } else {
            int source = AdConfigHelper.getAdSource();
            switch (source) {
                case 1:
                    GameAdLog.logDebug("GAD_Interstitial", "Create interstitial ad impl by hs.");
                    interstitialAdImpl = new HsInterstitialAd();
                    return interstitialAdImpl;

                case 2:
                    GameAdLog.logDebug("GAD_Interstitial", "Create interstitial ad impl by admob.");
                    interstitialAdImpl = new InterstitialAdController();
                    return interstitialAdImpl;

                case 3:
                    GameAdLog.logDebug("GAD_Interstitial", "Create interstitial ad impl by top on.");
                    interstitialAdImpl = new TopOnInterstitialAd();
                    return interstitialAdImpl;

                default:
                    return null;
            }
        }
    }

    /**
     * The native getter caches AdMobNative, HsNativeAd or TopOnNativeAd.
     */
    public final AdMarker getNativeAd() {
        // The field is a NativeAdController but the method returns AdMarker, which compiles only
        // if NativeAdController is assignable to AdMarker; the case order differs from the other
        // getters, but the mapping is the same.
        if (nativeAdImpl != null) {
            return nativeAdImpl;
        } else {
            int source = AdConfigHelper.getAdSource();
            switch (source) {
                case 2:
                    nativeAdImpl = new AdMobNative();
                    return nativeAdImpl;
                case 1:
                    nativeAdImpl = new HsNativeAd();
                    return nativeAdImpl;
                case 3:
                    nativeAdImpl = new TopOnNativeAd();
                    return nativeAdImpl;
                default:
                    return null;
            }
        }
    }

    /**
     * Only source 2 has a reward interstitial implementation. Sources 1 and 3 get null and nothing
     * is cached, so each call for them reads the source again.
     */
    public final RewardInterstitialAdLoader getRewardInterstitialAd() {
        if (rewardInterstitialAdImpl != null) {
            return rewardInterstitialAdImpl;
        } else {
            int source = AdConfigHelper.getAdSource();
            switch (source) {

                case 2:
                    GameAdLog.logDebug("GAD_RewardInterstitial", "Create reward interstitial ad impl by admob.");
                    rewardInterstitialAdImpl = new RewardInterstitialAdLoader();
                    return rewardInterstitialAdImpl;

                default:
                    return null;
            }
        }
    }

    /**
     * Reward implementations exist for all three sources; each must extend the abstract
     * RewardAdBase, which supplies the shared tag and tracker.
     */
    public final RewardAdBase getRewardAd() {
        if (rewardAdImpl != null) {
            return rewardAdImpl;
        } else {
            int source = AdConfigHelper.getAdSource();
            switch (source) {
                case 1:
                    GameAdLog.logDebug("GAD_Reward", "Create reward ad impl by hs.");
                    rewardAdImpl = new HsRewardAd();
                    return rewardAdImpl;
                case 2:
                    GameAdLog.logDebug("GAD_Reward", "Create reward ad impl by admob.");
                    rewardAdImpl = new AdmobRewardAd();
                    return rewardAdImpl;
                case 3:
                    GameAdLog.logDebug("GAD_Reward", "Create reward ad impl by top on.");
                    rewardAdImpl = new TopOnRewardAd();
                    return rewardAdImpl;

                default:
                    return null;
            }
        }
    }

    /**
     * Open-ad implementations exist for all three sources and are logged under the GAD_Open tag.
     */
    public final OpenAdController getOpenAd() {
        if (openAdImpl != null) {
            return openAdImpl;
        } else {
            int source = AdConfigHelper.getAdSource();
            switch (source) {
                case 1:
                    GameAdLog.logDebug("GAD_Open", "Create open ad impl by hs.");
                    openAdImpl = new HsOpenAd();
                    return openAdImpl;

                case 2:
                    GameAdLog.logDebug("GAD_Open", "Create open ad impl by admob.");
                    openAdImpl = new AppOpenAdController();
                    return openAdImpl;

                case 3:
                    GameAdLog.logDebug("GAD_Open", "Create open ad impl by top on.");
                    openAdImpl = new TopOnOpenAd();
                    return openAdImpl;

                default:
                    return null;
            }
        }
    }
}
