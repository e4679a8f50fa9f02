package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.tornetra.mediation.ad.TAdStandIn;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.adconfig.AdConfigCallback;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.proguard.AdManager;
import com.transsion.gamead.proguard.BannerAdController;
import com.transsion.gamead.proguard.HsOpenAd;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.junit.After;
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

/**
 * Every ad kind through AdHelper and TGBannerView after init on source 1, the mediation SDK,
 * chosen as the app chooses it: by the cloud config an earlier launch stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationSourceTest {
    static final String STORED_CONFIG = "{\"sourceType\":1,\"adSource\":\"tornetra\",\"outOpen\":1,"
            + "\"loadOpen\":2,\"adRefresh\":30}";
    private final GameAdManager manager = AdRuntimeConfig.gameAdManager;
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void initOnSourceOne() throws Exception {
        // The application's own init (on source 2) ends first.
        finishBackground();
        reset();
        EncryptSP.putString("sp.key.adconfig", STORED_CONFIG);
        AdInitializer.setInitListener((state, reason) -> calls.add("init:" + state));
        AdInitializer.init(RuntimeEnvironment.getApplication(), "test", true);
        finishBackground();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShowThrottle.lastShowTime = 0;
    }

    @After
    public void reset() throws Exception {
        Field instance = TrackSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // EncryptSP outlives a test: no stored config and no preload, as on a first launch.
        EncryptSP.init(RuntimeEnvironment.getApplication());
        EncryptSP.putString("sp.key.adconfig", "");
        EncryptSP.putInt("preload_hs", -1);
        setStatic(AdConfigHelper.class, "cachedConfig", null);
        setStatic(AdConfigHelper.class, "adSourceType", 2);
        AdManager registry = AdManager.INSTANCE;
        registry.interstitialAdImpl = null;
        registry.rewardAdImpl = null;
        registry.openAdImpl = null;
        registry.bannerAdImpl = null;
        registry.bannerAd = null;
        manager.inited = false;
        manager.initState = -1;
        GameAdManager.adMobInitialized = false;
        GameAdManager.initListener = null;
        AthenaAnalytics.events.clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void finishBackground() throws Exception {
        SingleThreadPoolUtil.submit(() -> { }).get();
        SingleThreadPoolUtil.submit(() -> { }).get();
        TaskExecutor.executor.submit(() -> { }).get();
        ExecutorHolder.executor.submit(() -> { }).get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> actions(String target) {
        List<String> actions = new ArrayList<>();
        for (AthenaAnalytics.Event event : AthenaAnalytics.events) {
            if (target.equals(event.params.getString("target"))) {
                assertEquals("tornetra", event.params.getString("source"));
                actions.add(event.params.getString("action"));
            }
        }
        return actions;
    }

    private GameAdLoadListener loadListener(String kind) {
        return new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                calls.add(kind + " loaded");
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                calls.add(kind + " failed:" + code);
            }
        };
    }

    private GameAdRewardShowListener showListener(String kind) {
        return new GameAdRewardShowListener() {
            @Override
            public void onUserEarnedReward(GameRewardItem item) {
                calls.add(kind + " reward");
            }

            @Override
            public void onShow() {
                calls.add(kind + " show");
            }

            @Override
            public void onAdImpression() {
                calls.add(kind + " impression");
            }

            @Override
            public void onClick() {
                calls.add(kind + " click");
            }

            @Override
            public void onClose() {
                calls.add(kind + " close");
            }

            @Override
            public void onShowFailed(int code, String message) {
                calls.add(kind + " showFailed:" + code);
            }
        };
    }

    @Test
    public void initStartsTheMediationSdkThroughTheGate() {
        assertEquals(List.of("init:200"), calls);
        assertTrue(AdInitializer.isInitialized());
        assertEquals(1, AdConfigHelper.getAdSource());
        assertTrue(manager.adMobReady);
        int sourceInits = 0;
        for (AthenaAnalytics.Event event : AthenaAnalytics.events) {
            if ("adSourceInit".equals(event.params.getString("action"))) {
                assertEquals(1, event.params.getInt("adSourceType"));
                assertEquals(1, event.params.getInt("result"));
                sourceInits++;
            }
        }
        assertEquals(1, sourceInits);
        assertEquals("hs-sample-unit-2", AdUnitIds.getInterstitialAdUnitId());
    }

    @Test
    public void cloudConfigOfSourceOnePreloadsTheMediationSdkOnAFirstLaunch() throws Exception {
        EncryptSP.putString("sp.key.adconfig", "");
        setStatic(AdConfigHelper.class, "cachedConfig", null);
        new AdConfigCallback(new SourceRequestEvent()).successful(true, 0, STORED_CONFIG);
        idle();
        assertEquals(0, EncryptSP.getInt("preload_hs", -1));
        assertEquals(STORED_CONFIG, EncryptSP.getString("sp.key.adconfig", ""));
        List<String> preload = new ArrayList<>();
        for (AthenaAnalytics.Event event : AthenaAnalytics.events) {
            if ("preloadHs".equals(event.params.getString("action"))) {
                preload.add(event.params.getInt("result") + " " + event.params.getString("message"));
            }
        }
        assertEquals(List.of("0 Successful"), preload);
    }

    @Test
    public void interstitial() {
        AdHelper.loadInterstitial(activity, loadListener("interstitial"));
        idle();
        assertTrue(AdHelper.isInterstitialReady());
        TAdStandIn.clickNextShow = true;
        AdHelper.showInterstitial(activity, showListener("interstitial"));
        idle();
        assertEquals(List.of("init:200", "interstitial loaded", "interstitial show", "interstitial click",
                "interstitial close", "interstitial loaded"), calls);
        assertEquals(List.of("userLoad", "callLoad", "onCallLoad", "load", "userShow", "adState", "callShow",
                "onCallShow", "show", "onShowPrice", "click", "close", "callLoad", "onCallLoad", "load"),
                actions("interstitial"));
    }

    @Test
    public void interstitialShowErrorIsReportedAndAllowsTheNextLoad() {
        AdHelper.loadInterstitial(activity, loadListener("interstitial"));
        idle();
        TAdStandIn.failNextShow = true;
        AdHelper.showInterstitial(activity, showListener("interstitial"));
        idle();
        assertFalse(AdHelper.isInterstitialReady());
        AdHelper.loadInterstitial(activity, loadListener("interstitial"));
        idle();
        assertEquals(List.of("init:200", "interstitial loaded", "interstitial showFailed:1003", "interstitial loaded"),
                calls);
    }

    @Test
    public void rewardedGivesTheReward() {
        AdHelper.loadReward(activity, loadListener("reward"));
        idle();
        assertTrue(AdHelper.isRewardReady());
        AdHelper.showReward(activity, showListener("reward"));
        idle();
        assertEquals(List.of("init:200", "reward loaded", "reward show", "reward reward", "reward close",
                "reward loaded"), calls);
        assertTrue(AdHelper.isRewardReady());
        assertFalse(actions("reward").isEmpty());
    }

    @Test
    public void appOpenEndsBySkipOrByTime() {
        OnOpenAppShowListener show = new OnOpenAppShowListener() {
            @Override
            public void onAdShowed() {
                calls.add("open showed");
            }

            @Override
            public void onAdDismissed() {
                calls.add("open dismissed");
            }

            @Override
            public void onAdClicked() {
                calls.add("open clicked");
            }

            @Override
            public void onAdError(int code, String message) {
                calls.add("open error:" + code);
            }
        };
        OnOpenAppLoadListener load = new OnOpenAppLoadListener() {
            @Override
            public void onAdLoaded() {
                calls.add("open loaded");
            }

            @Override
            public void onAdError(int code, String message) {
                calls.add("open error:" + code);
            }
        };
        AdHelper.loadAppOpenAd(activity, load);
        idle();
        assertTrue(AdHelper.isOpenAppAdReady());
        AdHelper.showAppOpenAd(activity, show);
        idle();
        HsOpenAd openAd = (HsOpenAd) AdManager.INSTANCE.getOpenAd();
        openAd.openAd.click();
        openAd.openAd.skip();
        idle();
        assertTrue(AdHelper.isOpenAppAdReady());
        AdHelper.showAppOpenAd(activity, show);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Each end loads the next one.
        assertEquals(List.of("init:200", "open loaded", "open showed", "open clicked", "open dismissed",
                "open loaded", "open showed", "open dismissed", "open loaded"), calls);
        assertTrue(AdHelper.isOpenAppAdReady());
        assertFalse(actions("appOpen").isEmpty());
    }

    @Test
    public void nativeFillsTheTemplate() {
        AdHelper.loadNative(activity, loadListener("native"));
        idle();
        assertTrue(AdHelper.isNativeReady());
        AdHelper.showNative(activity, 300, 400, 0, 0, 0, showListener("native"));
        idle();
        TextView headline = activity.findViewById(R.id.headline);
        assertEquals("Ad hs-sample-unit-4", headline.getText().toString());
        activity.findViewById(R.id.cta).performClick();
        AdHelper.closeNative();
        assertEquals(List.of("init:200", "native loaded", "native impression", "native click"), calls);
        assertEquals(null, activity.findViewById(R.id.headline));
        assertFalse(AdHelper.isNativeReady());
        assertFalse(actions("native").isEmpty());
    }

    @Test
    public void banner() {
        TGBannerView banner = new TGBannerView(activity);
        banner.setListener(new GameAdBannerListener() {
            @Override
            public void onAdLoaded() {
                calls.add("banner loaded");
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                calls.add("banner failed:" + code);
            }

            @Override
            public void onAdImpression() {
                calls.add("banner impression");
            }

            @Override
            public void onAdOpened() {
                calls.add("banner opened");
            }

            @Override
            public void onAdClosed() {
                calls.add("banner closed");
            }
        });
        banner.load(activity);
        idle();
        assertEquals(List.of("init:200", "banner loaded", "banner impression"), calls);
        assertTrue(banner.getChildCount() > 0);
        ((BannerAdController) AdManager.INSTANCE.bannerAd).bannerView3.performClick();
        banner.close(activity);
        assertEquals(List.of("init:200", "banner loaded", "banner impression", "banner opened"), calls);
        assertEquals(null, banner.getParent());
        assertFalse(actions("banner").isEmpty());
    }

    @Test
    public void rewardedInterstitialIsNotOnThisSource() {
        AdHelper.loadRewardInterstitial(activity, loadListener("rewardInterstitial"));
        AdHelper.showRewardInterstitial(activity, showListener("rewardInterstitial"));
        assertEquals(List.of("init:200", "rewardInterstitial failed:-5", "rewardInterstitial showFailed:-5"), calls);
    }

    @Test
    public void loadFailureIsRetriedThenReported() {
        TAdStandIn.failNextLoad = true;
        AdHelper.loadInterstitial(activity, loadListener("interstitial"));
        idle();
        for (int i = 0; i < 3; i++) {
            TAdStandIn.failNextLoad = true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        }
        assertEquals(List.of("init:200", "interstitial failed:1002"), calls);
    }
}
