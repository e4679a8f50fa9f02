package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATStandIn;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.impl.topon.TopOnBannerAd;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import track.ExecutorHolder;

/**
 * Every ad kind through AdHelper and TGBannerView after init, on the TopOn source (3), which the
 * stored cloud config of an earlier launch names.
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnSourceTest {
    private final List<String> calls = new ArrayList<>();
    private final Listener listener = new Listener();
    private Activity activity;

    @Before
    public void init() throws Exception {
        Field instance = TrackSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdSourceSeed.seed(RuntimeEnvironment.getApplication(), 3);
        AdRuntimeConfig.gameAdManager.inited = false;
        AdInitializer.init(RuntimeEnvironment.getApplication(), "test", true);
        SingleThreadPoolUtil.submit(() -> { }).get();
        SingleThreadPoolUtil.submit(() -> { }).get();
        TaskExecutor.executor.submit(() -> { }).get();
        ExecutorHolder.executor.submit(() -> { }).get();
        idle();
        assertTrue(AdInitializer.isInitialized());
        assertEquals(3, AdConfigHelper.getAdSource());
        ShowThrottle.lastShowTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AthenaAnalytics.events.clear();
    }

    @After
    public void clear() throws Exception {
        AdSourceSeed.clear(RuntimeEnvironment.getApplication());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void interstitial() {
        AdHelper.showInterstitial(activity, listener);
        AdHelper.loadInterstitial(activity, listener);
        idle();
        ShowThrottle.lastShowTime = 0;
        ATStandIn.clickNextShow = true;
        AdHelper.showInterstitial(activity, listener);
        idle();
        assertEquals(List.of("showFailed:-90", "loaded", "show", "impression", "click", "close", "loaded"), calls);
        assertTrue(AdHelper.isInterstitialReady());
        for (AthenaAnalytics.Event event : AthenaAnalytics.events) {
            assertEquals(event.params.toString(), "topon", event.params.getString("source"));
        }
    }

    @Test
    public void rewarded() {
        AdHelper.loadReward(activity, listener);
        idle();
        AdHelper.showReward(activity, listener);
        idle();
        assertEquals(List.of("loaded", "show", "reward", "close", "loaded"), calls);
    }

    @Test
    public void appOpen() {
        int children = content().getChildCount();
        AdHelper.loadAppOpenAd(activity, listener);
        idle();
        AdHelper.showAppOpenAd(activity, listener);
        idle();
        // The dismissal loads the next one.
        assertEquals(List.of("loaded", "showed", "dismissed", "loaded"), calls);
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void nativeAd() {
        AdHelper.loadNative(activity, listener);
        idle();
        assertTrue(AdHelper.isNativeReady());
        AdHelper.showNative(activity, 400, 600, 0, 0, 0, listener);
        idle();
        View ad = content().findViewById(R.id.native_ad);
        assertNotNull(ad);
        assertEquals("b00000000000004 title", ((TextView) ad.findViewById(R.id.headline)).getText().toString());
        assertEquals("b00000000000004 action", ((TextView) ad.findViewById(R.id.cta)).getText().toString());
        ad.findViewById(R.id.cta).performClick();
        AdHelper.closeNative();
        assertNull(content().findViewById(R.id.native_ad));
        assertEquals(List.of("loaded", "impression", "click"), calls);
    }

    @Test
    public void banner() {
        TGBannerView banner = new TGBannerView(activity);
        banner.setListener(listener);
        banner.load(activity);
        idle();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(content(), banner.getParent());
        ((TopOnBannerAd) com.transsion.gamead.proguard.AdManager.INSTANCE.bannerAd).bannerView2.performClick();
        banner.close(activity);
        assertNull(banner.getParent());
        assertEquals(List.of("loaded", "impression", "opened"), calls);
    }

    @Test
    public void rewardInterstitialIsNotOnThisSource() {
        AdHelper.loadRewardInterstitial(activity, listener);
        AdHelper.showRewardInterstitial(activity, listener);
        assertEquals(List.of("failed:-5", "showFailed:-5"), calls);
    }

    /** Every listener type a game passes, recording each callback. */
    private class Listener implements GameAdBannerListener, GameAdRewardShowListener, OnOpenAppLoadListener,
            OnOpenAppShowListener {
        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            calls.add("failed:" + code);
        }

        @Override
        public void onAdError(int code, String message) {
            calls.add("error:" + code);
        }

        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onAdShowed() {
            calls.add("showed");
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
        public void onAdClicked() {
            calls.add("clicked");
        }

        @Override
        public void onAdOpened() {
            calls.add("opened");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onAdDismissed() {
            calls.add("dismissed");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }

        @Override
        public void onShowFailed(int code, String message) {
            calls.add("showFailed:" + code);
        }

        @Override
        public void onUserEarnedReward(GameRewardItem item) {
            calls.add("reward");
        }
    }
}
