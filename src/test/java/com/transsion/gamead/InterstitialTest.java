/*
 * Runs the interstitial through AdHelper after AdTestKit.init on source 2. It covers a load then a
 * show with the callbacks and admob events they produce, a show made from inside the loaded
 * callback, each precondition that refuses a load or a show, the retry of failed loads, and a
 * config source that has no interstitial. Before each test the interstitial is destroyed, the show
 * throttle is zeroed and recorded events are cleared, so each test's callbacks and events start
 * empty.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.StandIn;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.AdTestKit.Calls;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.network.NetWorkState;
import com.transsion.gamead.proguard.ConnectivityHolder;
import com.transsion.gamead.proguard.LocalAdConfigHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The interstitial through AdHelper as a game calls it, after init, on source 2. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private final Calls listener = new Calls();
    private final List<String> calls = listener.calls;
    private Activity activity;

    @Before
    public void init() throws Exception {
        AdTestKit.init();
        AdHelper.destroyInterstitial();
        ShowThrottle.lastShowTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AthenaAnalytics.events.clear();
    }

    @Test
    public void loadThenShow() {
        AdHelper.loadInterstitial(activity, listener);
        // A load while one is running starts no second load.
        AdHelper.loadInterstitial(activity, listener);
        // The second call runs while the first load is still in flight, and the listener hears
        // nothing from it: calls holds a single loaded.
        AdTestKit.idle();
        assertEquals(List.of("loaded"), calls);
        assertTrue(AdHelper.isInterstitialReady());

        StandIn.clickNextShow();
        AdHelper.showInterstitial(activity, listener);
        AdTestKit.idle();
        // After the close the interstitial loads again by itself. This produces the final loaded
        // and leaves it ready.
        assertEquals(List.of("loaded", "show", "impression", "click", "close", "loaded"), calls);
        assertTrue(AdHelper.isInterstitialReady());
        // The refused second load shows up only as userLoad followed by userLoadFail, with no
        // callback to the listener.
        assertEquals(List.of("userLoad", "callLoad", "userLoad", "userLoadFail", "load", "userShow", "adState", "callShow", "show",
                "click", "close", "callLoad", "load"), AdTestKit.tracked("source", "admob", "action"));
    }

    @Test
    public void showFromTheLoadedCallback() {
        // The load listener keeps its own list, so calls holds only what the show listener hears.
        // There is no click here because clickNextShow was not set.
        AdHelper.loadInterstitial(activity, AdTestKit.showOnFirstLoad(() -> AdHelper.showInterstitial(activity, listener)));
        AdTestKit.idle();
        assertEquals(List.of("show", "impression", "close"), calls);
    }

    @Test
    public void loadPreconditions() throws Exception {
        GameAdManager manager = AdRuntimeConfig.gameAdManager;
        // Each refused load gives one failure code. An init state other than 200 gives -10, a null
        // activity -30, a load from a worker thread -20, and an empty unit id -80.
        manager.initState = -1;
        AdHelper.loadInterstitial(activity, listener);
        manager.initState = 200;
        AdHelper.loadInterstitial(null, listener);
        Thread worker = new Thread(() -> AdHelper.loadInterstitial(activity, listener));
        worker.start();
        worker.join();
        String unitId = manager.interstitialUnitId;
        manager.interstitialUnitId = "";
        AdHelper.loadInterstitial(activity, listener);
        manager.interstitialUnitId = unitId;
        assertEquals(List.of("failed:-10", "failed:-30", "failed:-20", "failed:-80"), calls);
    }

    @Test
    public void showRulesAndDestroy() {
        AdHelper.showInterstitial(activity, listener);
        AdHelper.showInterstitial(activity, listener);
        // With nothing loaded, the first show fails with -90 and the one right after it fails with
        // -60.
        assertEquals(List.of("showFailed:-90", "showFailed:-60"), calls);

        AdHelper.loadInterstitial(activity, listener);
        AdTestKit.idle();
        assertTrue(AdHelper.isInterstitialReady());
        AdHelper.destroyInterstitial();
        assertFalse(AdHelper.isInterstitialReady());
    }

    @Test
    public void failedLoadIsRetriedThenReported() {
        // The load and its retries over four 15 s idles use up all four queued failures. The
        // listener then hears a single failure with code 3.
        StandIn.failNextLoads = 4;
        AdHelper.loadInterstitial(activity, listener);
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        }
        assertEquals(List.of("failed:3"), calls);
        assertEquals(0, StandIn.failNextLoads);
    }

    @Test
    public void sourceWithoutInterstitialLoadsNothingAndIsNotReady() {
        // Online, on a source this SDK has no interstitial for, as a newer config may name.
        NetWorkState network = ConnectivityHolder.monitor.state;
        ConnectivityHolder.monitor.state = NetWorkState.WIFI;
        // With the monitor online, hitSourceType 4 makes updateLocalAdConfig switch to source 4.
        // Nulling the interstitial impl ensures the source-2 one cannot answer.
        LocalAdConfigHolder.config.hitSourceType = 4;
        AdConfigHelper.updateLocalAdConfig();
        com.transsion.gamead.proguard.AdManager.INSTANCE.interstitialAdImpl = null;
        try {
            AdHelper.loadInterstitial(activity, listener);
            assertFalse(AdHelper.isInterstitialReady());
            assertEquals(List.of(), calls);
        } finally {
            ConnectivityHolder.monitor.state = network;
            // Putting back the shared config and calling AdSourceSeed.clear, which sets
            // adSourceType to 2, makes later tests run on source 2 again.
            LocalAdConfigHolder.config.hitSourceType = null;
            AdSourceSeed.clear(activity);
        }
    }
}
