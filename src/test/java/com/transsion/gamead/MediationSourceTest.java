/*
 * Runs each ad kind on source 1, the tornetra mediation SDK, chosen the way the app chooses it:
 * from a stored cloud config read at init. Before each test, the application's own source-2 init
 * is finished, stored state is cleared, preload is marked as not run, and the init flags are
 * reset. STORED_CONFIG is then written under the same key AdSourceSeed uses, and init runs again.
 * An init listener writes into the same calls list the ad listeners use, so every expected list
 * starts with init:200. Tests check the ordered callbacks, each prefixed by kind, and the tracked
 * actions per target, every one of which must carry source tornetra.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.tornetra.mediation.ad.TAdStandIn;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.AdTestKit.Calls;
import com.transsion.gamead.AdTestKit.RewardCalls;
import com.transsion.gamead.adconfig.AdConfigCallback;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.proguard.AdManager;
import com.transsion.gamead.proguard.BannerAdController;
import com.transsion.gamead.proguard.HsOpenAd;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Every ad kind through AdHelper and TGBannerView after init on source 1, the mediation SDK,
 * chosen as the app chooses it: by the cloud config an earlier launch stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationSourceTest {
    /**
     * This is a minimal source-1 config in its stored form. The preload test feeds the same JSON
     * as a config answer and expects it stored unchanged.
     */
    static final String STORED_CONFIG = "{\"sourceType\":1,\"adSource\":\"tornetra\",\"outOpen\":1,"
            + "\"loadOpen\":2,\"adRefresh\":30}";
    private final GameAdManager manager = AdRuntimeConfig.gameAdManager;
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void initOnSourceOne() throws Exception {
        // The application's own init (on source 2) ends first; then no preload, as on a first launch.
        AdTestKit.finishBackground();
        AdSourceSeed.clear(RuntimeEnvironment.getApplication());
        // A preload_hs of -1 means no preload has run yet. The preload test expects it to read 0
        // after a source-1 answer.
        EncryptSP.putInt("preload_hs", -1);
        manager.initState = -1;
        // Both flags are reset so that AdTestKit.init runs the init again, this time on the stored
        // source-1 config.
        GameAdManager.firstInitPartDone = false;
        AthenaAnalytics.events.clear();
        EncryptSP.putString("sp.key.adconfig", STORED_CONFIG);
        // The listener is set before init so that init:200 is the first entry in calls.
        AdInitializer.setInitListener((state, reason) -> calls.add("init:" + state));
        AdTestKit.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShowThrottle.lastShowTime = 0;
    }

    private List<String> actions(String target) {
        // Fails if any event for this target came from a source other than tornetra, then returns
        // that target's actions in the order they were sent.
        for (String source : AdTestKit.tracked("target", target, "source")) {
            assertEquals("tornetra", source);
        }
        return AdTestKit.tracked("target", target, "action");
    }

    private GameAdLoadListener loadListener(String kind) {
        // Load and show listeners share calls, and each entry is prefixed with the kind, so one
        // list shows the order across both listeners.
        return new Calls(calls, kind + " ");
    }

    private GameAdRewardShowListener showListener(String kind) {
        return new RewardCalls(calls, kind + " ");
    }

    @Test
    public void initStartsTheMediationSdkThroughTheGate() {
        assertEquals(List.of("init:200"), calls);
        assertTrue(AdInitializer.isInitialized());
        assertEquals(1, AdConfigHelper.getAdSource());
        assertTrue(manager.adSourceReady);
        List<Bundle> sourceInits = AdTestKit.events("action", "adSourceInit");
        assertEquals(1, sourceInits.size());
        assertEquals(1, sourceInits.get(0).getInt("adSourceType"));
        assertEquals(1, sourceInits.get(0).getInt("result"));
        // On source 1 the interstitial unit id is hs-sample-unit-2.
        assertEquals("hs-sample-unit-2", AdUnitIds.getInterstitialAdUnitId());
    }

    @Test
    public void cloudConfigOfSourceOnePreloadsTheMediationSdkOnAFirstLaunch() throws Exception {
        AdSourceSeed.clear(RuntimeEnvironment.getApplication());
        // A successful source-1 answer, with nothing stored, runs the preload once with result 0
        // and stores the answer as given.
        new AdConfigCallback(new SourceRequestEvent()).successful(true, 0, STORED_CONFIG);
        AdTestKit.idle();
        assertEquals(0, EncryptSP.getInt("preload_hs", -1));
        assertEquals(STORED_CONFIG, EncryptSP.getString("sp.key.adconfig", ""));
        List<String> preload = new ArrayList<>();
        for (Bundle event : AdTestKit.events("action", "preloadHs")) {
            preload.add(event.getInt("result") + " " + event.getString("message"));
        }
        assertEquals(List.of("0 Successful"), preload);
    }

    @Test
    public void interstitial() {
        AdHelper.loadInterstitial(activity, loadListener("interstitial"));
        AdTestKit.idle();
        assertTrue(AdHelper.isInterstitialReady());
        TAdStandIn.clickNextShow = true;
        AdHelper.showInterstitial(activity, showListener("interstitial"));
        AdTestKit.idle();
        assertEquals(List.of("init:200", "interstitial loaded", "interstitial show", "interstitial click",
                "interstitial close", "interstitial loaded"), calls);
        // On this source the events add onCallLoad, onCallShow and onShowPrice around the load and
        // show steps that the admob list also has.
        assertEquals(List.of("userLoad", "callLoad", "onCallLoad", "load", "userShow", "adState", "callShow",
                "onCallShow", "show", "onShowPrice", "click", "close", "callLoad", "onCallLoad", "load"),
                actions("interstitial"));
    }

    @Test
    public void interstitialShowErrorIsReportedAndAllowsTheNextLoad() {
        AdHelper.loadInterstitial(activity, loadListener("interstitial"));
        AdTestKit.idle();
        // failNextShow makes this show fail with 1003. The ad then reports not ready, and a fresh
        // load still succeeds.
        TAdStandIn.failNextShow = true;
        AdHelper.showInterstitial(activity, showListener("interstitial"));
        AdTestKit.idle();
        assertFalse(AdHelper.isInterstitialReady());
        AdHelper.loadInterstitial(activity, loadListener("interstitial"));
        AdTestKit.idle();
        assertEquals(List.of("init:200", "interstitial loaded", "interstitial showFailed:1003", "interstitial loaded"),
                calls);
    }

    @Test
    public void rewardedGivesTheReward() {
        AdHelper.loadReward(activity, loadListener("reward"));
        AdTestKit.idle();
        assertTrue(AdHelper.isRewardReady());
        AdHelper.showReward(activity, showListener("reward"));
        AdTestKit.idle();
        // The entry "reward reward" means the item was GameRewardItem.DEFAULT_REWARD. After the
        // close the ad reloads and is ready again.
        assertEquals(List.of("init:200", "reward loaded", "reward show", "reward reward", "reward close",
                "reward loaded"), calls);
        assertTrue(AdHelper.isRewardReady());
        assertEquals(List.of("userLoad", "callLoad", "onCallLoad", "load", "userShow", "callShow", "onCallShow",
                "show", "onShowPrice", "getReward", "close", "callLoad", "onCallLoad", "load"), actions("reward"));
    }

    @Test
    public void appOpenEndsBySkipOrByTime() {
        Calls open = new Calls(calls, "open ");
        AdHelper.loadAppOpenAd(activity, open);
        AdTestKit.idle();
        assertTrue(AdHelper.isOpenAppAdReady());
        AdHelper.showAppOpenAd(activity, open);
        AdTestKit.idle();
        HsOpenAd openAd = (HsOpenAd) AdManager.INSTANCE.getOpenAd();
        // Click and skip are driven on the HsOpenAd's inner ad, giving clicked and then dismissed.
        openAd.openAd.click();
        openAd.openAd.skip();
        AdTestKit.idle();
        assertTrue(AdHelper.isOpenAppAdReady());
        AdHelper.showAppOpenAd(activity, open);
        // This show is not skipped, so 5 s of looper time end it on a timer. That gives dismissed
        // and then another load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Each end loads the next one.
        assertEquals(List.of("init:200", "open loaded", "open showed", "open clicked", "open dismissed",
                "open loaded", "open showed", "open dismissed", "open loaded"), calls);
        assertTrue(AdHelper.isOpenAppAdReady());
        // One appOpen event carries hsInfo with source 0 and slot hs-sample-unit-5.
        assertTrue(AdTestKit.tracked("target", "appOpen", "hsInfo").contains("{\"source\":0,\"slotId\":\"hs-sample-unit-5\"}"));
        assertEquals(List.of("userLoad", "callLoad", "onCallLoad", "load", "userShow", "callShow", "onCallShow",
                "show", "onShowPrice", "click", "close", "callLoad", "onCallLoad", "load", "userShow",
                "callShow", "onCallShow", "show", "onShowPrice", "close", "callLoad", "onCallLoad", "load"),
                actions("appOpen"));
    }

    @Test
    public void rewardedAndOpenShowErrorsReachTheGame() {
        Calls open = new Calls(calls, "open ");
        AdHelper.loadReward(activity, loadListener("reward"));
        AdHelper.loadAppOpenAd(activity, open);
        AdTestKit.idle();
        TAdStandIn.failNextShow = true;
        AdHelper.showReward(activity, showListener("reward"));
        AdTestKit.idle();
        TAdStandIn.failNextShow = true;
        AdHelper.showAppOpenAd(activity, open);
        AdTestKit.idle();
        // Reward show errors reach onShowFailed and open show errors reach onAdError, both with
        // code 1003.
        assertEquals(List.of("init:200", "reward loaded", "open loaded", "reward showFailed:1003", "open error:1003"),
                calls);
    }

    @Test
    public void nativeFillsTheTemplate() {
        AdHelper.loadNative(activity, loadListener("native"));
        AdTestKit.idle();
        assertTrue(AdHelper.isNativeReady());
        AdHelper.showNative(activity, 300, 400, 0, 0, 0, showListener("native"));
        AdTestKit.idle();
        TextView headline = activity.findViewById(R.id.headline);
        // showNative puts the template into the activity, and its headline reads Ad followed by
        // the native unit id.
        assertEquals("Ad hs-sample-unit-4", headline.getText().toString());
        activity.findViewById(R.id.cta).performClick();
        AdHelper.closeNative();
        assertEquals(List.of("init:200", "native loaded", "native impression", "native click"), calls);
        assertEquals(null, activity.findViewById(R.id.headline));
        // closeNative removes the template, so headline is no longer found and native is not
        // ready. Native's actions go from userLoad straight to onCallLoad, without callLoad.
        assertFalse(AdHelper.isNativeReady());
        assertEquals(List.of("userLoad", "onCallLoad", "load", "userShow", "callShow", "onCallShow", "show",
                "onShowPrice", "click"), actions("native"));
    }

    @Test
    public void nativeReloadedOnItsImpression() {
        AdHelper.loadNative(activity, loadListener("native"));
        AdTestKit.idle();
        AdHelper.showNative(activity, 300, 400, 0, 0, 0, new RewardCalls(calls, "native ") {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // Loading again from inside onAdImpression gives a second loaded within one second
                // of looper time.
                AdHelper.loadNative(activity, loadListener("native"));
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("init:200", "native loaded", "native impression", "native loaded"), calls);
    }

    @Test
    public void banner() {
        TGBannerView banner = new TGBannerView(activity);
        banner.setListener(new Calls(calls, "banner "));
        banner.load(activity);
        AdTestKit.idle();
        assertEquals(List.of("init:200", "banner loaded", "banner impression"), calls);
        assertTrue(banner.getChildCount() > 0);
        ((BannerAdController) AdManager.INSTANCE.bannerAd).adView.performClick();
        banner.close(activity);
        // The click on the controller's AdView gave opened, and close detached the banner without
        // adding a callback.
        assertEquals(List.of("init:200", "banner loaded", "banner impression", "banner opened"), calls);
        assertEquals(null, banner.getParent());
        // The banner's actions begin with userShow rather than userLoad.
        assertEquals(List.of("userShow", "callLoad", "onCallLoad", "load", "show", "onShowPrice", "click"),
                actions("banner"));
    }
}
