package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.StandIn;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import track.ExecutorHolder;

/** The interstitial through AdHelper as a game calls it, after init, on source 2. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private final List<String> calls = new ArrayList<>();
    private final GameAdLoadListener loadListener = new GameAdLoadListener() {
        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            calls.add("failed:" + code);
        }
    };
    private final GameAdShowListener showListener = new GameAdShowListener() {
        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onAdImpression() {
            calls.add("impression");
        }

        @Override
        public void onClick() {
            calls.add("click");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onShowFailed(int code, String message) {
            calls.add("showFailed:" + code);
        }
    };
    private Activity activity;

    @Before
    public void init() throws Exception {
        Field instance = TrackSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdRuntimeConfig.gameAdManager.inited = false;
        AdInitializer.init(RuntimeEnvironment.getApplication(), "test", true);
        SingleThreadPoolUtil.submit(() -> { }).get();
        SingleThreadPoolUtil.submit(() -> { }).get();
        TaskExecutor.executor.submit(() -> { }).get();
        ExecutorHolder.executor.submit(() -> { }).get();
        idle();
        assertTrue(AdInitializer.isInitialized());
        AdHelper.destroyInterstitial();
        ShowThrottle.lastShowTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AthenaAnalytics.events.clear();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (AthenaAnalytics.Event event : AthenaAnalytics.events) {
            if ("admob".equals(event.params.getString("source"))) {
                actions.add(event.params.getString("action"));
            }
        }
        return actions;
    }

    @Test
    public void loadThenShow() {
        AdHelper.loadInterstitial(activity, loadListener);
        // A load while one is running starts no second load.
        AdHelper.loadInterstitial(activity, loadListener);
        idle();
        assertEquals(List.of("loaded"), calls);
        assertTrue(AdHelper.isInterstitialReady());

        StandIn.clickNextShow();
        AdHelper.showInterstitial(activity, showListener);
        idle();
        assertEquals(List.of("loaded", "show", "impression", "click", "close", "loaded"), calls);
        assertTrue(AdHelper.isInterstitialReady());
        assertEquals(List.of("userLoad", "callLoad", "userLoad", "userLoadFail", "load", "userShow", "adState", "callShow", "show",
                "click", "close", "callLoad", "load"), actions());
    }

    @Test
    public void loadPreconditions() throws Exception {
        GameAdManager manager = AdRuntimeConfig.gameAdManager;
        manager.initState = -1;
        AdHelper.loadInterstitial(activity, loadListener);
        manager.initState = 200;
        AdHelper.loadInterstitial(null, loadListener);
        Thread worker = new Thread(() -> AdHelper.loadInterstitial(activity, loadListener));
        worker.start();
        worker.join();
        String unitId = manager.interstitialUnitId;
        manager.interstitialUnitId = "";
        AdHelper.loadInterstitial(activity, loadListener);
        manager.interstitialUnitId = unitId;
        assertEquals(List.of("failed:-10", "failed:-30", "failed:-20", "failed:-80"), calls);
    }

    @Test
    public void showRulesAndDestroy() {
        AdHelper.showInterstitial(activity, showListener);
        AdHelper.showInterstitial(activity, showListener);
        assertEquals(List.of("showFailed:-90", "showFailed:-60"), calls);

        AdHelper.loadInterstitial(activity, loadListener);
        idle();
        assertTrue(AdHelper.isInterstitialReady());
        AdHelper.destroyInterstitial();
        assertFalse(AdHelper.isInterstitialReady());
    }

    @Test
    public void failedLoadIsRetriedThenReported() {
        StandIn.failNextLoads = 4;
        AdHelper.loadInterstitial(activity, loadListener);
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        }
        assertEquals(List.of("failed:3"), calls);
        assertEquals(0, StandIn.failNextLoads);
    }
}
