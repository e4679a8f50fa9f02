package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.StandIn;
import com.tornetra.mediation.ad.TAdStandIn;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.proguard.AdManager;
import com.transsion.gamead.proguard.BannerAdController;
import com.transsion.gamead.proguard.HsOpenAd;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import track.ExecutorHolder;

/**
 * A game developer's use of the ad SDK, printing each callback: init, then the interstitial (load,
 * show with a click); on source 1 also the rewarded, app open, native, banner and rewarded
 * interstitial ads. Later ad kinds join it. A plain Application, so only this example inits the
 * SDK. Not a test: run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        TAdStandIn.clickNextShow = true;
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

        if (AdConfigHelper.getAdSource() == 1) {
            mediationSource(activity);
        }
    }

    /** The other ad kinds on source 1, the mediation SDK (its stand-in's switches click and skip). */
    private static void mediationSource(Activity activity) {
        System.out.println("== Rewarded");
        AdHelper.loadReward(activity, printing("rewarded"));
        idle();
        System.out.println("rewarded ready " + AdHelper.isRewardReady());
        TAdStandIn.clickNextShow = true;
        AdHelper.showReward(activity, printing("rewarded"));
        idle();

        System.out.println("== App open");
        AdHelper.loadAppOpenAd(activity, new OnOpenAppLoadListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("app open loaded");
            }

            @Override
            public void onAdError(int code, String message) {
                System.out.println("app open error " + code + " " + message);
            }
        });
        idle();
        OnOpenAppShowListener openShow = new OnOpenAppShowListener() {
            @Override
            public void onAdShowed() {
                System.out.println("app open shown");
            }

            @Override
            public void onAdDismissed() {
                System.out.println("app open dismissed (the next one loads)");
            }

            @Override
            public void onAdClicked() {
                System.out.println("app open clicked");
            }

            @Override
            public void onAdError(int code, String message) {
                System.out.println("app open error " + code + " " + message);
            }
        };
        AdHelper.showAppOpenAd(activity, openShow);
        idle();
        System.out.println("the user skips the app open ad");
        ((HsOpenAd) AdManager.INSTANCE.getOpenAd()).openAd.skip();
        idle();
        AdHelper.showAppOpenAd(activity, openShow);
        System.out.println("the app open ad runs its " + TAdStandIn.SPLASH_MILLIS + " ms");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TAdStandIn.SPLASH_MILLIS));

        System.out.println("== Native");
        AdHelper.loadNative(activity, printing("native"));
        idle();
        System.out.println("native ready " + AdHelper.isNativeReady());
        AdHelper.showNative(activity, 300, 600, 0, 0, 0, printing("native"));
        idle();
        TextView headline = activity.findViewById(R.id.headline);
        System.out.println("native template headline \"" + headline.getText() + "\"");
        activity.findViewById(R.id.cta).performClick();
        AdHelper.closeNative();

        System.out.println("== Banner");
        TGBannerView banner = AdHelper.newInstanceTGBannerView(activity);
        banner.setListener(new GameAdBannerListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("banner loaded");
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                System.out.println("banner failed to load " + code + " " + message);
            }

            @Override
            public void onAdImpression() {
                System.out.println("banner impression");
            }

            @Override
            public void onAdOpened() {
                System.out.println("banner clicked");
            }

            @Override
            public void onAdClosed() {
                System.out.println("banner closed");
            }
        });
        banner.load(activity);
        idle();
        ((BannerAdController) AdManager.INSTANCE.bannerAd).bannerView3.performClick();
        banner.close(activity);
        System.out.println("banner on screen " + (banner.getParent() != null));

        System.out.println("== Rewarded interstitial");
        AdHelper.loadRewardInterstitial(activity, printing("rewarded interstitial"));
    }

    /** Prints each load and show callback of one ad kind. */
    private interface Printing extends GameAdLoadListener, GameAdRewardShowListener {
    }

    private static Printing printing(String kind) {
        return new Printing() {
            @Override
            public void onAdLoaded() {
                System.out.println(kind + " loaded");
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                System.out.println(kind + " failed to load " + code + " " + message);
            }

            @Override
            public void onUserEarnedReward(GameRewardItem item) {
                System.out.println(kind + " reward earned");
            }

            @Override
            public void onShow() {
                System.out.println(kind + " shown");
            }

            @Override
            public void onAdImpression() {
                System.out.println(kind + " impression");
            }

            @Override
            public void onClick() {
                System.out.println(kind + " clicked");
            }

            @Override
            public void onClose() {
                System.out.println(kind + " closed");
            }

            @Override
            public void onShowFailed(int code, String message) {
                System.out.println(kind + " failed to show " + code + " " + message);
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
