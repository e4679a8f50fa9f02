/*
 * Exercises offline ("ps") interstitials end to end: the config request, a load that copies the
 * provider's ad files under files/ad, showing PsAdActivity, clicks that open a browser or the
 * in-app web page, close with reload, throttled loads with one retry, and provider names that
 * would leave the ad folder. Setup installs the BgaInfoProvider package and content provider,
 * enables offline ads, and repoints the long-lived manager from PsHolder at this test's
 * application. Assertions read three recorders: the listener's calls, the track statuses the
 * provider received, and the analytics events. Each step that starts ps or Glide work must be
 * followed by finishBackground before anything is asserted.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.common.bgainfo.BgaInfoProvider;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.AdTestKit.Calls;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.ps.OfflineAdManager;
import com.transsion.gamead.impl.ps.PsAdActivity;
import com.transsion.gamead.impl.ps.PsAdProvider;
import com.transsion.gamead.impl.ps.PsInterstitialWebViewActivity;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamecore.util.EncryptSP;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.stream.Collectors;

/** Offline ("ps") interstitials against the provider app stand-in, after init with it installed. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAdTest {
    /**
     * The link the sample ad opens, as the click assertions expect it both in the browser intent
     * and in the web page.
     */
    private static final String LINK = "https://example.com/sample-puzzle";
    private final Calls listener = new Calls();
    private final List<String> calls = listener.calls;
    /**
     * PsHolder's helper is one object shared by every test in the JVM, which is why setup resets
     * its manager's fields by hand.
     */
    private final PsAdProvider ps = PsHolder.psHelper;
    /** Glide's cache lookups and decodes, in order on one thread this test can wait for. */
    private GlideExecutor glide;
    private Application app;
    private Activity activity;

    @Before
    public void initWithProvider() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BgaInfoProvider.reset();
        // Reflection reaches GlideExecutor's ExecutorService constructor so that Glide's
        // disk-cache and source work both run on one single thread; an empty task awaited on it
        // then returns only after everything queued earlier has finished.
        Constructor<GlideExecutor> wrap = GlideExecutor.class.getDeclaredConstructor(ExecutorService.class);
        wrap.setAccessible(true);
        glide = wrap.newInstance(Executors.newSingleThreadExecutor());
        // Tearing Glide down first lets this test's executor replace whatever Glide instance an
        // earlier test built.
        Glide.tearDown();
        Glide.init(app, new GlideBuilder().setDiskCacheExecutor(glide).setSourceExecutor(glide));
        // The provider's package and content provider are in place before AdTestKit.init, so
        // init's connect finds the provider app.
        shadowOf(app.getPackageManager()).installPackage(BgaInfoProvider.packageInfo());
        Robolectric.buildContentProvider(BgaInfoProvider.class).create(BgaInfoProvider.providerInfo());
        // The stored flag that turns offline ads on, written before init runs.
        EncryptSP.putBoolean("offline_ad_enable", true);
        // PsHolder's manager keeps the application of the JVM's first test, and a page an earlier test
        // left open: this test's application takes its place, with nothing on screen.
        OfflineAdManager manager = ps.offlineAdManager;
        Field context = OfflineAdManager.class.getField("context");
        context.setAccessible(true);
        context.set(manager, app);
        manager.contentResolver = app.getContentResolver();
        // Cached ad files go under files/ad, where adDir looks for them.
        manager.cacheDir = new File(app.getFilesDir(), "ad");
        manager.showing = false;
        AdTestKit.init();
        // Drains the connect and config work init started before the interstitial is destroyed and
        // the recorders are cleared, so none of it lands in this test's assertions.
        finishBackground();
        AdHelper.destroyInterstitial();
        // A show made by an earlier test would otherwise leave this test's first show inside the
        // throttle window.
        ShowThrottle.lastShowTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared after init and the drain, so only events caused by the test itself are counted.
        AthenaAnalytics.events.clear();
        BgaInfoProvider.calls.clear();
    }

    @After
    public void destroy() {
        AdHelper.destroyInterstitial();
        // Restores the throttle window that loadsInsideTheThrottleWindowFailAndOneRetryFollows
        // shortens to one second.
        AdConfigHelper.safeTimeSeconds = 60;
        // A close leaves the auto-reload flag up until its reload runs.
        AdConfigHelper.autoLoad = false;
    }

    /** Waits for the ps and tracking background work, then runs what it posted. */
    private void finishBackground() throws Exception {
        for (int round = 0; round < 2; round++) {
            // Twice: the ps tasks queue their status reports behind themselves, Glide its decode
            // behind its cache lookup.
            AdTestKit.awaitBackground(1);
            glide.submit(() -> { }).get();
            glide.submit(() -> { }).get();
            // idle runs what the background work posted to the main looper, such as listener
            // callbacks; that can queue more background work, which the second round waits for.
            AdTestKit.idle();
        }
    }

    /**
     * Collects the second argument of each "track" call the provider received, in the order they
     * arrived; other paths such as getAdInfo and getAdConfig are skipped.
     */
    private List<String> statuses() {
        List<String> statuses = new ArrayList<>();
        for (BgaInfoProvider.Call call : BgaInfoProvider.calls) {
            if ("track".equals(call.path)) {
                statuses.add(call.args[1]);
            }
        }
        return statuses;
    }

    /**
     * The folder the sample ad's files are copied into on a load.
     */
    private File adDir() {
        return new File(app.getFilesDir(), "ad/sample-1");
    }

    @Test
    public void offlineConfigIsCachedInLocalAdConfig() throws Exception {
        // Init found the provider app; a config request made before that waits for it.
        assertTrue(PsAdProvider.isConnected());
        // With connectState at -1 the helper counts as not connected, so requestOfflineConfig is
        // held back; the empty provider call list below shows it waited, and connect then sends
        // it.
        PsAdProvider.connectState = -1;
        ps.requestOfflineConfig();
        finishBackground();
        assertTrue(BgaInfoProvider.calls.isEmpty());
        ps.connect();
        finishBackground();
        // The provider's config answer is stored under LocalAdConfigInfo, here with version 1.
        assertEquals(1, new JSONObject(EncryptSP.getString("LocalAdConfigInfo", "")).getInt("version"));
        // The config request carries the app's package name and the SDK version.
        assertEquals("getAdConfig[" + app.getPackageName() + ", 7.1.0.0]", BgaInfoProvider.calls.get(0).toString());
    }

    @Test
    public void loadCopiesTheFilesThenLoadsFromThem() throws Exception {
        AdHelper.loadInterstitial(activity, listener);
        finishBackground();
        assertEquals(List.of("loaded"), calls);
        assertTrue(new File(adDir(), "icon.png").isFile());
        assertTrue(new File(adDir(), "image.png").isFile());
        assertTrue(new File(adDir(), "store.png").isFile());
        // The load reports two statuses to the provider, 10 then 11.
        assertEquals(List.of("10", "11"), statuses());
        assertEquals("getAdInfo[" + app.getPackageName() + ", 7.1.0.0]", BgaInfoProvider.calls.get(0).toString());

        // The next process finds the stored ad and its files: no request to the provider.
        BgaInfoProvider.calls.clear();
        // Clearing the loaded flag and the in-memory JSON imitates a fresh process; zeroing
        // lastRequestTime keeps the throttle from refusing this load.
        ps.offlineAdManager.loaded = false;
        ps.offlineAdManager.offlineInfoJson = "";
        ps.lastRequestTime = 0;
        ps.loadOfflineAd(listener);
        finishBackground();
        assertEquals(List.of("loaded", "loaded"), calls);
        assertTrue(ps.offlineAdManager.loaded);
        // The files stored by the first load are enough: the second load reaches the provider with
        // no call at all.
        assertTrue(BgaInfoProvider.calls.isEmpty());
    }

    @Test
    public void showOpensThePageClickOpensTheLinkCloseReloads() throws Exception {
        // A resolvable browser for the link's VIEW intent gives the install click an activity to
        // start.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), browser);
        // What the game's last loadInterstitial left for the load after close.
        AdManager.getInstance().loadListener = listener;
        // Loading through the helper puts the offline ad in front, so isInterstitialReady reflects
        // it.
        ps.loadOfflineAd(listener);
        finishBackground();
        assertTrue(AdHelper.isInterstitialReady());

        PsAdActivity page = showPage();
        assertEquals("Sample Puzzle", ((TextView) page.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("A small sample game.", ((TextView) page.findViewById(R.id.tv_app_desc)).getText().toString());
        assertEquals("Install", ((TextView) page.findViewById(R.id.btn_install)).getText().toString());
        assertEquals("Sample Store", ((TextView) page.findViewById(R.id.tv_source_name)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.iv_app_desc)).getDrawable());
        assertNotNull(((ImageView) page.findViewById(R.id.iv_app_icon)).getDrawable());

        page.findViewById(R.id.btn_install).performClick();
        // The install click starts the VIEW intent for the link from the application.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(LINK, link.getDataString());
        page.findViewById(R.id.btn_close).performClick();
        finishBackground();
        // The load after close is inside the throttle window: the online ad loads instead.
        assertEquals(List.of("loaded", "show", "click", "close", "loaded"), calls);
        // Two more statuses follow the load's pair during the show, click and close.
        assertEquals(List.of("10", "11", "1", "3"), statuses());
        assertTrue(page.isFinishing());
        assertTrue(AdHelper.isInterstitialReady());
        // The offline ad is used up; isInterstitialReady is true only through the online ad the
        // close reloaded.
        assertFalse(ps.offlineAdManager.loaded);
    }

    /**
     * showInterstitial starts PsAdActivity rather than showing inline, so the page is built from
     * the started intent and then Glide's image loads into it are drained.
     */
    private PsAdActivity showPage() throws Exception {
        AdHelper.showInterstitial(activity, listener);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PsAdActivity.class.getName(), started.getComponent().getClassName());
        PsAdActivity page = Robolectric.buildActivity(PsAdActivity.class, started).setup().get();
        finishBackground();
        return page;
    }

    @Test
    public void roundedIconLeavesTheOtherImagesSquare() throws Exception {
        ps.loadOfflineAd(listener);
        finishBackground();
        showPage();
        // A new request for the large image carries no transformation, so the icon's rounding
        // stays on the icon's own request and is not set in Glide's shared defaults.
        assertFalse(Glide.with(app).load(new File(adDir(), "image.png")).isTransformationSet());
    }

    @Test
    public void unreadableAdAfterALoadLeavesNoneReady() throws Exception {
        ps.loadOfflineAd(listener);
        finishBackground();
        // With psVer set to "new" the next ad cannot be read; requestAd reports -20 and the ad
        // loaded before it is no longer marked loaded.
        BgaInfoProvider.setFolder(folderWith("\"psVer\": \"new\""));
        ps.offlineAdManager.requestAd();
        finishBackground();
        assertEquals(List.of("loaded", "failed:-20"), calls);
        assertFalse(ps.offlineAdManager.loaded);
    }

    @Test
    public void secondShowWhileOnScreenFailsAndBackCloses() throws Exception {
        ps.loadOfflineAd(listener);
        finishBackground();
        PsAdActivity page = showPage();
        // A load that finished while the page is up marks the ad loaded again.
        ps.offlineAdManager.loaded = true;
        // Resetting the throttle lets the second show reach the on-screen check, which refuses it
        // with -150.
        ShowThrottle.lastShowTime = 0;
        AdHelper.showInterstitial(activity, listener);
        // Back on the page ends the ad and reports "close".
        page.onBackPressed();
        // Only the first four entries are checked, since the close can be followed by reload
        // entries.
        assertEquals(List.of("loaded", "show", "showFailed:-150", "close"), calls.subList(0, 4));
        assertTrue(page.isFinishing());
    }

    @Test
    public void inAppPageLoadsOnlyWebLinks() throws Exception {
        // openType 3 sends the install click to the in-app web page instead of a browser.
        BgaInfoProvider.setFolder(folderWith("\"openType\": 3"));
        ps.loadOfflineAd(listener);
        finishBackground();
        showPage().findViewById(R.id.btn_install).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PsInterstitialWebViewActivity.class.getName(), started.getComponent().getClassName());
        PsInterstitialWebViewActivity web = Robolectric.buildActivity(PsInterstitialWebViewActivity.class, started).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        assertEquals(LINK, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A plain http link stays inside the web view, while an intent link is taken over by the
        // client and not loaded there.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://example.com/next"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://example.com/next"));
        assertEquals(List.of("loaded", "show", "click"), calls);
    }

    @Test
    public void destroyAlsoClearsTheOfflineAd() throws Exception {
        ps.loadOfflineAd(listener);
        finishBackground();
        assertTrue(AdHelper.isInterstitialReady());
        AdHelper.destroyInterstitial();
        assertFalse(AdHelper.isInterstitialReady());
        // Destroying the interstitial also drops the offline manager's ad info, not just the ready
        // flag.
        assertNull(ps.offlineAdManager.adInfo);
    }

    @Test
    public void providerEmptyOrAbsent() throws Exception {
        // With no folder the provider has no ad: the load fails with -40, reports statuses 10 and
        // 12, and the helper counts as disconnected.
        BgaInfoProvider.setFolder(null);
        ps.loadOfflineAd(listener);
        finishBackground();
        assertEquals(List.of("failed:-40"), calls);
        assertEquals(List.of("10", "12"), statuses());
        assertFalse(PsAdProvider.isConnected());

        // Once the package is gone, connect fails and records a psConnect analytics event with
        // state 0.
        shadowOf(app.getPackageManager()).removePackage(BgaInfoProvider.PACKAGE);
        ps.connect();
        assertFalse(PsAdProvider.isConnected());
        AthenaAnalytics.Event last = AthenaAnalytics.events.get(AthenaAnalytics.events.size() - 1);
        assertEquals("psConnect", last.params.getString("action"));
        assertEquals(0, last.params.getInt("state"));
        // Without the provider app the load goes to the online source alone.
        BgaInfoProvider.calls.clear();
        AdHelper.loadInterstitial(activity, listener);
        finishBackground();
        assertEquals(List.of("failed:-40", "loaded"), calls);
        assertTrue(BgaInfoProvider.calls.isEmpty());
    }

    @Test
    public void loadsInsideTheThrottleWindowFailAndOneRetryFollows() throws Exception {
        // A one-second window keeps the throttled retry below short enough to wait for.
        AdConfigHelper.safeTimeSeconds = 1;
        BgaInfoProvider.setFolder(null);
        ps.loadOfflineAd(listener);
        // A snapshot of live threads lets the scheduler thread started by the next load be found
        // by difference and by the "pool-" prefix of the default executor thread names.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        // This load falls inside the window: it fails with -160 and schedules one delayed retry.
        ps.loadOfflineAd(listener);
        ScheduledFuture<?> retry = ps.delayedLoadFuture;
        Thread scheduler = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !threads.contains(thread) && thread.getName().startsWith("pool-")).findFirst().get();
        ps.loadOfflineAd(listener);
        // A third load inside the window fails too but keeps the same retry rather than scheduling
        // another.
        assertSame(retry, ps.delayedLoadFuture);
        finishBackground();
        // Both -160 failures come back at once, while the first load's -40 arrives only after the
        // background work finishes.
        assertEquals(List.of("failed:-160", "failed:-160", "failed:-40"), calls);

        // The provider gets the sample ad before the retry runs, so the retry loads it.
        BgaInfoProvider.setFolder(new File("src/test/resources/ps-ad"));
        retry.get();
        finishBackground();
        assertTrue(ps.offlineAdManager.loaded);
        // After running, the retry clears its future, so a later throttled load can schedule a new
        // one.
        assertNull(ps.delayedLoadFuture);
        // The retry's thread ends after it.
        scheduler.join(5000);
        assertFalse(scheduler.isAlive());
    }

    @Test
    public void providerNamesStayInsideTheAdFolder() throws Exception {
        // A planId of "../../escape" is refused with -30 under provider version 1, and nothing is
        // written outside files/ad.
        BgaInfoProvider.setFolder(folderWith("\"planId\": \"../../escape\""));
        ps.offlineAdManager.psVersion = "1";
        ps.loadOfflineAd(listener);
        finishBackground();
        AdHelper.destroyInterstitial();
        // An imageName that climbs out of the folder is refused the same way under provider
        // version 2.
        BgaInfoProvider.setFolder(folderWith("\"imagePath\": \"image.png\", \"imageName\": \"../../escape.png\""));
        ps.offlineAdManager.psVersion = "2";
        ps.loadOfflineAd(listener);
        finishBackground();
        assertEquals(List.of("failed:-30", "failed:-30"), calls);
        assertFalse(new File(app.getFilesDir(), "../escape").exists());
        assertFalse(new File(app.getFilesDir(), "escape.png").exists());
        // The request path follows the provider's version: bare for 1, the SDK version for 2.
        assertEquals("[getAdInfo[], getAdInfo[7.1.0.0]]", BgaInfoProvider.calls.stream()
                .filter(call -> call.path.equals("getAdInfo")).collect(Collectors.toList()).toString());
    }

    /** The sample ad with some fields changed, in a folder of its own with the sample images. */
    private File folderWith(String fields) throws Exception {
        // Only the two images are copied; ad.json is then rewritten from the sample with the given
        // fields merged over it.
        File sample = new File("src/test/resources/ps-ad");
        File dir = Files.createTempDirectory("ps-ad").toFile();
        for (String name : new String[]{"icon.png", "image.png"}) {
            Files.copy(new File(sample, name).toPath(), new File(dir, name).toPath());
        }
        JSONObject ad = new JSONObject(new String(Files.readAllBytes(new File(sample, "ad.json").toPath())));
        // The fields are wrapped into an object, so "\"openType\": 3" becomes {"openType":3} and
        // replaces that key, while every other key keeps the sample's value.
        JSONObject change = new JSONObject("{" + fields + "}");
        for (Iterator<String> keys = change.keys(); keys.hasNext(); ) {
            String key = keys.next();
            ad.put(key, change.get(key));
        }
        Files.write(new File(dir, "ad.json").toPath(), ad.toString().getBytes());
        return dir;
    }
}
