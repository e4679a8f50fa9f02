package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.InterstitialEvent;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import track.ExecutorHolder;

/**
 * Init through AdInitializer as a game calls it. No config server runs (HostEnv unset), so the
 * cloud config request fails at once and init goes on with the local config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {
    private final GameAdManager manager = AdRuntimeConfig.gameAdManager;
    private final List<String> states = new ArrayList<>();
    private final InitListener listener = (state, reason) -> states.add(state + ":" + reason);
    private Application app;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's own start has run init: let it end first.
        finishBackground();
        shadowOf(Looper.getMainLooper()).idle();
        Field instance = TrackSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AthenaAnalytics.events.clear();
        manager.inited = false;
        manager.initState = -1;
        GameAdManager.adMobInitialized = false;
        GameAdManager.initListener = null;
        GameAdManager.appVersion = "";
    }

    /** Waits for the init job, the config request it queues, then runs the main looper. */
    private void finishBackground() throws Exception {
        SingleThreadPoolUtil.submit(() -> { }).get();
        SingleThreadPoolUtil.submit(() -> { }).get();
        TaskExecutor.executor.submit(() -> { }).get();
        ExecutorHolder.executor.submit(() -> { }).get();
    }

    private List<String> trackedActions() {
        List<String> actions = new ArrayList<>();
        for (AthenaAnalytics.Event event : AthenaAnalytics.events) {
            actions.add(event.params.getString("action"));
        }
        return actions;
    }

    @Test
    public void initReachesTwoHundredAndTellsTheListener() throws Exception {
        AdInitializer.setInitListener(listener);
        AdInitializer.addTestDevice("device-1");
        AdInitializer.init(app, "test", true);
        assertFalse(AdInitializer.isInitialized());

        finishBackground();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdInitializer.isInitialized());
        assertEquals(Collections.singletonList("200:"), states);
        assertEquals(Collections.singletonList("device-1"),
                MobileAds.getRequestConfiguration().getTestDeviceIds());
        assertEquals("ca-app-pub-0000000000000001/0000000002", AdUnitIds.getInterstitialAdUnitId());
        assertEquals("admob", new InterstitialEvent().params.getString("source"));
        List<String> actions = trackedActions();
        assertTrue(actions.toString(), actions.containsAll(
                List.of("initStart", "adSourceInit", "initComplete", "gameInfo", "adSourceStart")));
        Bundle start = AthenaAnalytics.events.get(actions.indexOf("initStart")).params;
        assertEquals(app.getPackageName(), start.getString("apkg"));
        assertEquals("7.1.0.0", start.getString("ad_ver"));
    }

    @Test
    public void badConfigEndsInFourHundredAndInitRunsOnce() throws Exception {
        AdInitializer.setInitListener(listener);
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("no-such-env"));
        finishBackground();
        // The 400 is posted but not delivered yet: unInit drops it.
        AdInitializer.unInit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(states.toString(), states.isEmpty());
        assertEquals(400, manager.initState);

        // A listener set after the end hears the state and the reason.
        AdInitializer.setInitListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, states.size());
        assertTrue(states.get(0), states.get(0).startsWith("400:Can not read the \"no-such-env\" config"));

        // A second init is refused, so the state stays 400.
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test"));
        finishBackground();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdInitializer.isInitialized());
        assertEquals(1, states.size());
    }
}
