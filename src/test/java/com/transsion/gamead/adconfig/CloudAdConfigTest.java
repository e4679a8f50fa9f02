/*
 * Runs the ad SDK's init against a local AdConfigServer and checks what its config answer changes:
 * the request body, the tracked events, AdConfigHelper's values and the ads built from them. serve
 * starts a server on a JSON file and puts its host in the HostEnv system property. launch resets
 * the init flags, calls AdInitializer.init and waits for the background jobs and the main looper,
 * so each call acts like a process start that reads what the last one stored. reset runs before
 * and after every test and puts the shared statics back to process-start values, setting private
 * AdConfigHelper fields by reflection.
 */
package com.transsion.gamead.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.common.bgainfo.BgaInfoProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdRuntimeConfig;
import com.transsion.gamead.AdTestKit;
import com.transsion.gamead.AdTestKit.Calls;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.impl.ps.PsAdProvider;
import com.transsion.gamead.network.NetWorkState;
import com.transsion.gamead.proguard.AdManager;
import com.transsion.gamead.proguard.AnalyticsBundle;
import com.transsion.gamead.proguard.ConnectivityHolder;
import com.transsion.gamead.proguard.LocalAdConfig;
import com.transsion.gamead.proguard.LocalAdConfigHolder;
import com.transsion.gamead.proguard.NetWorkMonitor;
import com.transsion.gamead.proguard.TopOnInterstitialAd;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.server.AdConfigServer;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * The cloud ad config through init against the config server stand-in (env "test", app key
 * test-app-key-hs): the request and its answer, the stored config on the next launch, the error
 * paths, and the hooks the answer switches on.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAdConfigTest {
    private static final Path SAMPLE = Paths.get("src/test/resources/ad-configs.json");
    /**
     * A static object shared by all tests. launch resets only its inited flag, so a test that
     * changes another field, such as interstitialUnitId, must put it back itself.
     */
    private final GameAdManager manager = AdRuntimeConfig.gameAdManager;
    private final Calls listener = new Calls();
    private final List<String> calls = listener.calls;
    private AdConfigServer server;

    @Before
    @After
    public void reset() throws Exception {
        // Background work is drained first, so a job still running from the last launch cannot
        // write to the fields after they are reset.
        finishBackground();
        System.clearProperty(HostEnv.PROPERTY);
        if (server != null) {
            server.stop();
        }
        // What a new process starts with.
        Object[][] defaults = {{"cachedConfig", null}, {"adSourceType", 2}, {"outOpen", 1}, {"loadOpen", 1},
                {"bannerRefreshMillis", 0}, {"configFallbackRequested", false}};
        // Each pair is a private static of AdConfigHelper and its start value. Field.set unboxes
        // the Integer and Boolean values where a field is primitive. A renamed field makes
        // getDeclaredField throw, which fails reset and so every test.
        for (Object[] value : defaults) {
            field((String) value[0]).set(null, value[1]);
        }
        ((List<?>) field("preloadImages").get(null)).clear();
        ((List<?>) field("preloadVideos").get(null)).clear();
        AdConfigHelper.requestState = 0;
        AdConfigHelper.requestEndCount = 0;
        AdConfigHelper.offlineAdSwitch = false;
        AdConfigHelper.safeTimeSeconds = 60;
        // Otherwise a listener left by an earlier launch would react to the dispatchState calls of
        // the next test.
        AdConfigHelper.unregisterNetworkListener();
        ConnectivityHolder.monitor.networkStates.clear();
        ConnectivityHolder.monitor.state = NetWorkState.NONE;
        LocalAdConfigHolder.config.hitSourceType = null;
        AnalyticsBundle.varId = null;
        PsAdProvider.connectState = -1;
        BgaInfoProvider.reset();
        AthenaAnalytics.events.clear();
    }

    private static Field field(String name) throws Exception {
        Field field = AdConfigHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void serve(Path configs) throws Exception {
        server = new AdConfigServer(configs).start(0);
        System.setProperty(HostEnv.PROPERTY, server.getHost());
    }

    /** The sample with one text replaced, served from a file of its own. */
    private void serveChanged(String from, String to) throws Exception {
        // String.replace changes every occurrence. If from is not in the sample, the file is
        // served unchanged and only the test's assertions show it.
        serveText(Files.readString(SAMPLE).replace(from, to));
    }

    private void serveText(String configs) throws Exception {
        Path file = Files.createTempFile("ad-configs", ".json");
        file.toFile().deleteOnExit();
        serve(Files.writeString(file, configs));
    }

    /** One launch of the app: init as a game calls it, its background work and the main looper. */
    private void launch() throws Exception {
        AdTestKit.resetTracking();
        // Clearing inited, firstInitPartDone, varId and requestState before init makes init run
        // again as on a new process and send a new config request.
        manager.inited = false;
        GameAdManager.firstInitPartDone = false;
        AnalyticsBundle.varId = null;
        AdConfigHelper.requestState = 0;
        // The holder reads the stored hit config when a process loads it.
        LocalAdConfigHolder.config.hitSourceType = new LocalAdConfig().hitSourceType;
        AdInitializer.init(RuntimeEnvironment.getApplication(), "test", true);
        finishBackground();
    }

    /** Waits for the init job, the config requests (and the retries they queue), the tracking. */
    private static void finishBackground() throws Exception {
        AdTestKit.awaitBackground(3);
        AdTestKit.idle();
    }

    private static List<String> tracked(String action, String key) {
        return AdTestKit.tracked("action", action, key);
    }

    @Test
    public void initRequestsTheConfigAndAppliesTheAnswer() throws Exception {
        serve(SAMPLE);
        launch();
        JsonObject request = server.requests.get(0);
        assertEquals("test-app-key-hs", request.get("app_key").getAsString());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId(),
                request.get("gaid").getAsString());
        // Nothing is stored yet, since reset cleared cachedConfig, so the first request sends an
        // offVersion of -1.
        assertEquals(-1, request.get("offVersion").getAsInt());
        assertEquals(List.of("start", "success"), tracked("source_request", "result"));
        assertEquals("admob", tracked("source_request", "source").get(1));
        assertEquals(List.of("success"), tracked("request", "result"));

        // Clearing the events leaves only the second launch's, so initStart must appear exactly
        // once.
        AthenaAnalytics.events.clear();
        launch();
        // The offline block was cached, abHit goes with the events, the switches took effect.
        assertEquals(1, server.requests.get(1).get("offVersion").getAsInt());
        assertEquals(List.of("ab_admob_1"), tracked("initStart", "var_id"));
        assertEquals("ab_admob_1", tracked("source_request", "var_id").get(0));
        assertTrue(AdConfigHelper.offlineAdSwitch);
        assertEquals(30, AdConfigHelper.safeTimeSeconds);
    }

    @Test
    public void nextLaunchTakesTheSourceFromTheStoredConfig() throws Exception {
        serve(Paths.get("src/test/resources/ad-configs-topon.json"));
        launch();
        // The first launch still uses the source 2 that reset set, because the answer only takes
        // effect on the next launch. That launch reads 3 from the stored config.
        assertEquals(2, AdConfigHelper.getAdSource());
        launch();
        assertEquals(3, AdConfigHelper.getAdSource());
        assertTrue(new AdManager().getInterstitialAd() instanceof TopOnInterstitialAd);
        // loadOpen 2: no banner refresh, preloads on every network.
        assertEquals(0, AdConfigHelper.getBannerRefreshTime());
        ConnectivityHolder.monitor.state = NetWorkState.NET_2G;
        assertTrue(AdConfigHelper.canInterstitialPreload() && AdConfigHelper.canRewardPreload());
    }

    @Test
    public void storedPreloadListsStopTheReloadAfterAClose() throws Exception {
        serve(SAMPLE);
        launch();
        launch();
        assertEquals(30000, AdConfigHelper.getBannerRefreshTime());
        // preloadImage ["2G"], preloadVideo ["2G", "3G"].
        ConnectivityHolder.monitor.state = NetWorkState.NET_3G;
        // 3G is only in the video list, so interstitial preload stays allowed while reward preload
        // is refused.
        assertTrue(AdConfigHelper.canInterstitialPreload());
        assertFalse(AdConfigHelper.canRewardPreload());

        // 2G is in the image list, so after the close below the interstitial is not loaded again
        // and isInterstitialReady stays false.
        ConnectivityHolder.monitor.state = NetWorkState.NET_2G;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHelper.destroyInterstitial();
        AdHelper.loadInterstitial(activity, listener);
        finishBackground();
        AdHelper.showInterstitial(activity, listener);
        finishBackground();
        assertEquals(List.of("loaded", "show", "impression", "close"), calls);
        assertFalse(AdHelper.isInterstitialReady());
    }

    @Test
    public void outOpenOtherThanOneClosesTheAdSwitch() throws Exception {
        serveChanged("\"outOpen\": 1", "\"outOpen\": 0");
        launch();
        launch();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHelper.loadInterstitial(activity, listener);
        AdHelper.showInterstitial(activity, listener);
        // Both calls fail at once with the same code, with no background wait needed, and nothing
        // is loaded or shown.
        assertEquals(List.of("failed:-40", "showFailed:-40"), calls);
    }

    @Test
    public void offlineRulesWinOverTheServerSourceOnTheNextLaunch() throws Exception {
        // The offline rule is narrowed to this app key with a hit of 100 and source 3, so the
        // second launch hits it.
        serveChanged("\"adSource\": 2, \"appkey\": [\"test-app-key\", \"test-app-key-hs\"], \"country\": [\"all\"], \"hit\": 0",
                "\"adSource\": 3, \"appkey\": [\"test-app-key-hs\"], \"country\": [\"all\"], \"hit\": 100");
        launch();
        launch();
        assertEquals(3, AdConfigHelper.getAdSource());
        assertEquals(2, AdConfigHelper.configFrom);
    }

    @Test
    public void serverDownIsAskedAgainWhenTheConnectionComesBack() throws Exception {
        // No serve here: the host property stays cleared and the request ends in net_error.
        // Installing the package and creating the provider let the SDK ask BgaInfoProvider for the
        // local config after that failure.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(BgaInfoProvider.packageInfo());
        Robolectric.buildContentProvider(BgaInfoProvider.class).create(BgaInfoProvider.providerInfo());
        launch();
        assertEquals(List.of("start", "net_error"), tracked("source_request", "result"));

        // Back on 2G with the server still down: requests until five have ended.
        NetWorkMonitor monitor = ConnectivityHolder.monitor;
        // Recording a new network as 2G and then dispatching it brings the connection back for the
        // listener that AdConfigHelper registered.
        monitor.networkStates.put(ShadowNetwork.newInstance(1), NetWorkState.NET_2G);
        NetWorkMonitor.dispatchState(monitor);
        finishBackground();
        assertEquals(5, AdConfigHelper.requestEndCount);

        // The server starts only after the five failures, so its single request shows that a later
        // change of connection still asks again.
        serve(SAMPLE);
        monitor.networkStates.put(ShadowNetwork.newInstance(2), NetWorkState.WIFI);
        NetWorkMonitor.dispatchState(monitor);
        finishBackground();
        assertEquals(1, server.requests.size());
        List<String> results = tracked("source_request", "result");
        assertEquals(List.of("start", "success"), results.subList(results.size() - 2, results.size()));
        // The local (ps) config was asked for once, at the first failure.
        assertEquals(1, BgaInfoProvider.calls.stream().filter(call -> call.path.equals("getAdConfig")).count());
    }

    @Test
    public void errorAnswersAreTrackedAsNetOrDataErrors() throws Exception {
        // Renaming the app key's entry leaves the server with no config for test-app-key-hs. That
        // answer counts as a net error, and its message is tracked.
        serveChanged("\"test-app-key-hs\": {", "\"other-app-key\": {");
        launch();
        assertEquals(List.of("start", "net_error"), tracked("source_request", "result"));
        assertEquals("No config for app key test-app-key-hs", tracked("request", "value").get(0));

        server.stop();
        AthenaAnalytics.events.clear();
        AdConfigHelper.requestState = 0;
        // The app key now maps to a plain string instead of an object, and this is tracked as a
        // data error.
        serveText("{\"test-app-key-hs\": \"no config\"}");
        launch();
        assertEquals(List.of("start", "data_error"), tracked("source_request", "result"));
        // The default equals the expected value, so this holds only when the bad answer stored no
        // config text.
        assertEquals("", EncryptSP.getString("sp.key.adconfig", ""));
    }

    @Test
    public void hooksReportLoadsUnderAForeignAccount() throws Exception {
        serve(SAMPLE);
        launch();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String configured = manager.interstitialUnitId;
        // A unit id from outside the configured account. It is restored right after this load, so
        // the second load uses the configured id and is not reported.
        manager.interstitialUnitId = "ca-app-pub-9999999999999999/1";
        AdHelper.destroyInterstitial();
        AdHelper.loadInterstitial(activity, listener);
        finishBackground();
        manager.interstitialUnitId = configured;
        AdHelper.destroyInterstitial();
        AdHelper.loadInterstitial(activity, listener);
        finishBackground();
        AdHelper.destroyInterstitial();
        assertEquals(List.of("loaded", "loaded"), calls);
        assertEquals(List.of("ca-app-pub-9999999999999999/1"), tracked("chestRisk", "illegalValue"));
    }
}
