package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.android.gms.ads.StandIn;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.server.AdConfigServer;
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
 * SDK. Not a test: run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkExample {

    @Test
    public void run() throws Exception {
        // The ad-config server that init asks (its file: -Dgamecore.adconfig.file, see README.md).
        AdConfigServer server = new AdConfigServer().start(0);
        System.setProperty(HostEnv.PROPERTY, server.getHost());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInitializer.setInitListener((state, reason) -> System.out.println("init state " + state + " " + reason));
        AdInitializer.init(activity.getApplication(), "test", true);
        // Init works in the background, then reports on the main looper.
        SingleThreadPoolUtil.submit(() -> { }).get();
        SingleThreadPoolUtil.submit(() -> { }).get();
        TaskExecutor.executor.submit(() -> { }).get();
        ExecutorHolder.executor.submit(() -> { }).get();
        idle();
        System.out.println("initialized " + AdInitializer.isInitialized() + ", ad config requests " + server.requests.size());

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
        System.clearProperty(HostEnv.PROPERTY);
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
