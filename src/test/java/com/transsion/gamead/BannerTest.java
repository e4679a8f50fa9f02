package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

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

/** The banner through TGBannerView as a game uses it, after init, on source 2. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final List<String> calls = new ArrayList<>();
    private final GameAdBannerListener listener = new GameAdBannerListener() {
        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            calls.add("failed:" + code);
        }

        @Override
        public void onAdImpression() {
            calls.add("impression");
        }

        @Override
        public void onAdOpened() {
            calls.add("opened");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }
    };
    private Activity activity;
    private ViewGroup content;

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
        com.transsion.gamead.proguard.AdManager.INSTANCE.bannerAd = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowsAtTheBottomThenClickAndClose() {
        TGBannerView banner = AdHelper.newInstanceTGBannerView(activity);
        banner.setListener(listener);
        banner.setBannerStyle(1);
        banner.load(activity);
        idle();
        assertSame(content, banner.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        AdView adView = banner.findViewById(R.id.banner_ad);
        adView.performClick();
        idle();
        assertEquals(List.of("loaded", "impression", "opened", "closed"), calls);

        banner.close(activity);
        assertNull(banner.getParent());
        // A closed banner loads again, with the listener it had.
        banner.load(activity);
        idle();
        assertSame(content, banner.getParent());
        banner.destroy(activity);
        assertNull(content.findViewById(R.id.banner_ad_container));
        assertEquals(List.of("loaded", "impression", "opened", "closed", "loaded", "impression"), calls);
    }

    @Test
    public void refusedLoads() throws Exception {
        TGBannerView banner = new TGBannerView(activity);
        banner.setListener(listener);
        AdRuntimeConfig.gameAdManager.totalSwitch = false;
        banner.load(activity);
        AdRuntimeConfig.gameAdManager.totalSwitch = true;
        banner.load(null);
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        banner.load(finishing);
        Thread worker = new Thread(() -> banner.load(activity));
        worker.start();
        worker.join();
        idle();
        assertEquals(List.of("failed:-40", "failed:-30", "failed:-30", "failed:-20"), calls);
        assertNull(banner.getParent());
    }
}
