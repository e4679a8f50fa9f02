package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATStandIn;
import com.google.android.gms.ads.StandIn;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import track.ExecutorHolder;

/**
 * A game developer's use of the ad SDK, printing each callback: init, then the interstitial (load,
 * show with a click). Later ad kinds join it. A plain Application, so only this example inits the
 * SDK. Not a test: run it with the README's command; -Dad.source=N runs it on ad source N.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSourceSeed.seed(activity.getApplication());
        AdInitializer.setInitListener((state, reason) -> System.out.println("init state " + state + " " + reason));
        AdInitializer.init(activity.getApplication(), "test", true);
        // Init works in the background, then reports on the main looper.
        SingleThreadPoolUtil.submit(() -> { }).get();
        SingleThreadPoolUtil.submit(() -> { }).get();
        TaskExecutor.executor.submit(() -> { }).get();
        ExecutorHolder.executor.submit(() -> { }).get();
        idle();
        System.out.println("initialized " + AdInitializer.isInitialized());

        System.out.println("== Interstitial");
        AdHelper.loadInterstitial(activity, new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("interstitial loaded");
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                System.out.println("interstitial failed to load " + code + " " + message);
            }
        });
        idle();
        System.out.println("interstitial ready " + AdHelper.isInterstitialReady());
        StandIn.clickNextShow();
        ATStandIn.clickNextShow = true;
        AdHelper.showInterstitial(activity, new GameAdShowListener() {
            @Override
            public void onShow() {
                System.out.println("interstitial shown");
            }

            @Override
            public void onAdImpression() {
                System.out.println("interstitial impression");
            }

            @Override
            public void onClick() {
                System.out.println("interstitial clicked");
            }

            @Override
            public void onClose() {
                System.out.println("interstitial closed (the next one preloads)");
            }

            @Override
            public void onShowFailed(int code, String message) {
                System.out.println("interstitial failed to show " + code + " " + message);
            }
        });
        idle();
        System.out.println("interstitial ready " + AdHelper.isInterstitialReady());
        if (AdConfigHelper.getAdSource() == 3) {
            topOnKinds(activity);
        }
    }

    /** The other ad kinds, as they run on the TopOn source (3). */
    private static void topOnKinds(Activity activity) {
        Printer rewarded = new Printer("rewarded");
        System.out.println("== Rewarded");
        AdHelper.loadReward(activity, rewarded);
        idle();
        AdHelper.showReward(activity, rewarded);
        idle();

        Printer open = new Printer("app open");
        System.out.println("== App open");
        AdHelper.loadAppOpenAd(activity, open);
        idle();
        AdHelper.showAppOpenAd(activity, open);
        idle();

        Printer nativeAd = new Printer("native");
        System.out.println("== Native");
        AdHelper.loadNative(activity, nativeAd);
        idle();
        AdHelper.showNative(activity, 400, 600, 0, 0, 0, nativeAd);
        idle();
        View ad = activity.findViewById(R.id.native_ad);
        System.out.println("native shows \"" + ((TextView) ad.findViewById(R.id.headline)).getText() + "\", \""
                + ((TextView) ad.findViewById(R.id.secondary)).getText() + "\"");
        ad.findViewById(R.id.cta).performClick();
        AdHelper.closeNative();

        Printer banner = new Printer("banner");
        System.out.println("== Banner");
        TGBannerView bannerView = AdHelper.newInstanceTGBannerView(activity);
        bannerView.setListener(banner);
        bannerView.load(activity);
        idle();
        // The stand-in banner is the view inside the TGBannerView.
        bannerView.getChildAt(0).performClick();
        bannerView.close(activity);

        Printer rewardedInterstitial = new Printer("rewarded interstitial");
        System.out.println("== Rewarded interstitial");
        AdHelper.loadRewardInterstitial(activity, rewardedInterstitial);
    }

    /** Prints each callback of every listener type. */
    private static final class Printer implements GameAdBannerListener, GameAdRewardShowListener,
            OnOpenAppLoadListener, OnOpenAppShowListener {
        private final String kind;

        Printer(String kind) {
            this.kind = kind;
        }

        private void print(String what) {
            System.out.println(kind + " " + what);
        }

        @Override
        public void onAdLoaded() {
            print("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            print("failed to load " + code + " " + message);
        }

        @Override
        public void onAdError(int code, String message) {
            print("error " + code + " " + message);
        }

        @Override
        public void onShow() {
            print("shown");
        }

        @Override
        public void onAdShowed() {
            print("shown");
        }

        @Override
        public void onAdImpression() {
            print("impression");
        }

        @Override
        public void onClick() {
            print("clicked");
        }

        @Override
        public void onAdClicked() {
            print("clicked");
        }

        @Override
        public void onAdOpened() {
            print("opened (clicked)");
        }

        @Override
        public void onClose() {
            print("closed");
        }

        @Override
        public void onAdDismissed() {
            print("dismissed");
        }

        @Override
        public void onAdClosed() {
            print("closed");
        }

        @Override
        public void onShowFailed(int code, String message) {
            print("failed to show " + code + " " + message);
        }

        @Override
        public void onUserEarnedReward(GameRewardItem item) {
            print("earned the reward");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
