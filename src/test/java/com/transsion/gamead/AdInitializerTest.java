/*
 * Runs AdInitializer end to end against the GameAdManager shared through AdRuntimeConfig and
 * records each reported init state and reason as "state:reason". reset() waits for the init
 * started by the app's launch. It then clears tracking, Athena's events, the manager's inited flag
 * and state, and the static first-part and fail-reason fields, so every test can init again. init
 * returns before its background work ends, so tests finish that work through AdTestKit before
 * asserting. State 200 marks success; 400 marks a failure whose reason names the bad env.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.proguard.InterstitialEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Init through AdInitializer as a game calls it. No config server runs (HostEnv unset), so the
 * cloud config request fails at once and init goes on with the local config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {
    /**
     * Static shared state that the app's own start has already used, which is why reset() rewinds
     * its fields.
     */
    private final GameAdManager manager = AdRuntimeConfig.gameAdManager;
    private final List<String> states = new ArrayList<>();
    /**
     * A successful init has an empty reason, which gives the string "200:".
     */
    private final InitListener listener = (state, reason) -> states.add(state + ":" + reason);
    private Application app;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's own start has run init: let it end first.
        AdTestKit.finishBackground();
        AdTestKit.resetTracking();
        AthenaAnalytics.events.clear();
        manager.inited = false;
        // -1 marks that no init state has been reached yet.
        manager.initState = -1;
        GameAdManager.firstInitPartDone = false;
        GameAdManager.initFailReason = "";
    }

    @Test
    public void initReachesTwoHundredAndTellsTheListener() throws Exception {
        AdInitializer.setInitListener(listener);
        // Test device ids given before init reach MobileAds' request configuration once init has
        // finished.
        AdInitializer.addTestDevice("device-1");
        AdInitializer.init(app, "test", true);
        // Still false here because init's background work has not run yet.
        assertFalse(AdInitializer.isInitialized());

        AdTestKit.finishBackground();

        assertTrue(AdInitializer.isInitialized());
        assertEquals(Collections.singletonList("200:"), states);
        assertEquals(Collections.singletonList("device-1"),
                MobileAds.getRequestConfiguration().getTestDeviceIds());
        assertEquals("ca-app-pub-0000000000000001/0000000002", AdUnitIds.getInterstitialAdUnitId());
        // Interstitial events name "admob" as the source, and the unit id is the one from the
        // "test" env's local config.
        assertEquals("admob", new InterstitialEvent().params.getString("source"));
        // Positions in this list are used as positions in AthenaAnalytics.events, so both must
        // hold the same events in the same order.
        List<String> actions = AdTestKit.tracked(null, null, "action");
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
        // Waiting for a single background task is enough for the 400 state to be set and its
        // listener call posted.
        AdTestKit.awaitBackground(1);
        // The 400 is posted but not delivered yet: unInit drops it.
        AdInitializer.unInit();
        AdTestKit.idle();
        assertTrue(states.toString(), states.isEmpty());
        // unInit dropped the pending listener call but not the state, so the manager stays at 400.
        assertEquals(400, manager.initState);

        // A listener set after the end hears the state and the reason.
        AdInitializer.setInitListener(listener);
        AdTestKit.idle();
        assertEquals(1, states.size());
        assertTrue(states.get(0), states.get(0).startsWith("400:Can not read the \"no-such-env\" config"));

        // A second init is refused, so the state stays 400.
        AdInitializer.init(new AdInitializer.Builder(app).setEnv("test"));
        AdTestKit.finishBackground();
        // After a failed init, isInitialized stays false and no second state reaches the listener.
        assertFalse(AdInitializer.isInitialized());
        assertEquals(1, states.size());
    }

    @Test
    public void shortcutInAnotherProcessGivesWebViewItsOwnFolderOnly() throws Exception {
        String process = app.getPackageName() + ":remote";
        // Robolectric reports this pid as the process "<package>:remote", so the SDK finds itself
        // outside the main process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo(process, android.os.Process.myPid(), null)));
        AdInitializer.init(app, "test", true);
        // In the other process, init stops early and never marks the manager as inited.
        assertFalse(manager.inited);
        // The suffix is read by reflection from WebViewFactory because there is no public getter;
        // it is expected to be the full process name.
        Method suffix = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getDataDirectorySuffix");
        suffix.setAccessible(true);
        assertEquals(process, suffix.invoke(null));
    }
}
