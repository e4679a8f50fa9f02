/*
 * Exercises each public ad flow in turn: init, interstitial, rewarded, rewarded interstitial, app
 * open, native and banner. An AdConfigServer on a port of its own answers init's config request,
 * and its host reaches the SDK through the HostEnv system property. AdSourceSeed prepares the
 * application before init. Each ad kind goes through load, an idle so the load callback arrives, a
 * readiness print, a show (for interstitial and app open, after arming a click on the next show),
 * another idle, and then destroy or close. Finally the property is cleared and the server stopped.
 */
package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.anythink.core.api.ATStandIn;
import com.google.android.gms.ads.StandIn;
import com.tornetra.mediation.ad.TAdStandIn;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.server.AdConfigServer;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A game developer's use of the ad SDK, printing each callback: init, then each ad kind. A plain
 * Application, so only this example inits the SDK. Not a test: run it with the README's command;
 * -Dad.source=N runs it on ad source N.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkExample {

    @Test
    public void run() throws Exception {
        // The ad-config server that init asks (its file: -Dgamecore.adconfig.file, see README.md).
        AdConfigServer server = new AdConfigServer().start(0);
        // Set before init so that init's config request goes to this server.
        System.setProperty(HostEnv.PROPERTY, server.getHost());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Done on the same Application that init receives two lines later.
        AdSourceSeed.seed(activity.getApplication());
        // Registered before init so the final state and reason are printed when init reports.
        AdInitializer.setInitListener((state, reason) -> System.out.println("init state " + state + " " + reason));
        AdInitializer.init(activity.getApplication(), "test", true);
        // Init works in the background, then reports on the main looper.
        AdTestKit.finishBackground();
        // The request count shows whether init reached the config server; 0 would mean it never
        // asked.
        System.out.println("initialized " + AdInitializer.isInitialized() + ", ad config requests " + server.requests.size());

        System.out.println("== Interstitial");
        // The load callback prints only after the following idle() runs the main looper.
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
        // The next show is armed for a click in three places, StandIn through a method call and
        // the other two through static flags, so a click is reported whichever class handles the
        // show.
        StandIn.clickNextShow();
        ATStandIn.clickNextShow = true;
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
        // Printed again after close to show whether the next interstitial has preloaded.
        System.out.println("interstitial ready " + AdHelper.isInterstitialReady());

        System.out.println("== Rewarded");
        AdHelper.loadReward(activity, loadListener("reward"));
        idle();
        System.out.println("reward ready " + AdHelper.isRewardReady());
        // The reward show listener also prints onUserEarnedReward, so the printed order shows when
        // the reward arrives relative to close.
        AdHelper.showReward(activity, rewardShowListener("reward"));
        idle();
        AdHelper.destroyReward();
        // Readiness is printed after destroyReward to show what destroying did.
        System.out.println("reward ready after destroy " + AdHelper.isRewardReady());

        System.out.println("== Rewarded interstitial");
        AdHelper.loadRewardInterstitial(activity, loadListener("reward interstitial"));
        idle();
        System.out.println("reward interstitial ready " + AdHelper.isRewardInterstitialReady());
        AdHelper.showRewardInterstitial(activity, rewardShowListener("reward interstitial"));
        idle();
        // The rewarded interstitial is destroyed without a readiness print afterwards.
        AdHelper.destroyRewardInterstitial();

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
        System.out.println("app open ready " + AdHelper.isOpenAppAdReady());
        StandIn.clickNextShow();
        ATStandIn.clickNextShow = true;
        TAdStandIn.clickNextShow = true;
        AdHelper.showAppOpenAd(activity, new OnOpenAppShowListener() {
            @Override
            public void onAdShowed() {
                System.out.println("app open shown");
            }

            @Override
            public void onAdClicked() {
                System.out.println("app open clicked");
            }

            @Override
            public void onAdDismissed() {
                System.out.println("app open dismissed (the next one loads)");
            }

            @Override
            public void onAdError(int code, String message) {
                System.out.println("app open error " + code + " " + message);
            }
        });
        // A mediation (source 1) splash ends when its time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TAdStandIn.SPLASH_MILLIS));
        AdHelper.destroyAppOpenAd();
        // Printed after destroyAppOpenAd to show the ready state once the splash has ended.
        System.out.println("app open ready after destroy " + AdHelper.isOpenAppAdReady());

        System.out.println("== Native");
        AdHelper.loadNative(activity, new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("native loaded, ready " + AdHelper.isNativeReady());
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                System.out.println("native failed to load " + code + " " + message);
            }
        });
        // The native ad loads on the gamecore worker.
        SingleThreadPoolUtil.submit(() -> { }).get();
        // The worker wait comes first, so the load result it posts to the main looper is already
        // queued when idle() runs.
        idle();
        // A 320x250 px box, 10 px from the left and 100 px from the top of the content view.
        AdHelper.showNative(activity, 250, 320, 10, 100, 1, new GameAdShowListener() {
            @Override
            public void onShow() {
                System.out.println("native shown");
            }

            @Override
            public void onAdImpression() {
                System.out.println("native impression");
            }

            @Override
            public void onClick() {
                System.out.println("native clicked");
            }

            @Override
            public void onClose() {
                System.out.println("native closed");
            }

            @Override
            public void onShowFailed(int code, String message) {
                System.out.println("native failed to show " + code + " " + message);
            }
        });
        idle();
        // headline and cta belong to the native template now placed in the activity, and pressing
        // cta triggers the onClick print.
        TextView headline = activity.findViewById(R.id.headline);
        System.out.println("native template shows \"" + headline.getText() + "\"");
        activity.findViewById(R.id.cta).performClick();
        idle();
        AdHelper.closeNative();
        // Looking up the container after closeNative shows whether the template is still in the
        // activity.
        System.out.println("native on screen " + (activity.findViewById(R.id.native_ad_container) != null));

        System.out.println("== Banner");
        // The banner is created for the activity but is only attached to it by load(), so its
        // parent is null until then.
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
                System.out.println("banner opened (clicked)");
            }

            @Override
            public void onAdClosed() {
                System.out.println("banner closed");
            }
        });
        // Shown at the bottom of the activity, which it is added to.
        banner.load(activity);
        idle();
        System.out.println("banner on screen " + (banner.getParent() != null));
        // The ad network's banner is the view inside the TGBannerView.
        banner.getChildAt(0).performClick();
        idle();
        // close(activity) takes the banner off the activity, and its parent is printed again to
        // show that.
        banner.close(activity);
        System.out.println("banner on screen " + (banner.getParent() != null));
        // Teardown runs in reverse order of setup: first the property that points the SDK at the
        // server is cleared, then the server is stopped.
        System.clearProperty(HostEnv.PROPERTY);
        server.stop();
    }

    /**
     * Builds a load listener whose lines begin with the given kind; both rewarded flows share it.
     */
    private static GameAdLoadListener loadListener(String kind) {
        return new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                System.out.println(kind + " loaded");
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                System.out.println(kind + " failed to load " + code + " " + message);
            }
        };
    }

    /**
     * Builds a reward show listener in the same way, with every callback, including
     * onUserEarnedReward, prefixed by the kind.
     */
    private static GameAdRewardShowListener rewardShowListener(String kind) {
        return new GameAdRewardShowListener() {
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
            public void onUserEarnedReward(GameRewardItem item) {
                System.out.println(kind + " earned the reward");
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
        // Runs only tasks already due on the main looper; delayed ones such as the splash end need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
