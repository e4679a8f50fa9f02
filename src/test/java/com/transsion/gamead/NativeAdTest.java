package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.impl.admob.AdMobNative;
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

/** The native ad through AdHelper as a game calls it, after init, on source 2. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private final List<String> calls = new ArrayList<>();
    private final GameAdLoadListener loadListener = new GameAdLoadListener() {
        @Override
        public void onAdLoaded() {
            // Ready as soon as the listener hears of the load.
            calls.add("loaded:" + AdHelper.isNativeReady());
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
        com.transsion.gamead.proguard.AdManager.INSTANCE.bannerAdImpl = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /** The load runs on the gamecore worker, then answers on the main looper. */
    private void load() throws Exception {
        AdHelper.loadNative(activity, loadListener);
        SingleThreadPoolUtil.submit(() -> { }).get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdMobNative controller() {
        return (AdMobNative) com.transsion.gamead.proguard.AdManager.INSTANCE.getBannerAd();
    }

    @Test
    public void loadShowClickClose() throws Exception {
        load();
        assertEquals(List.of("loaded:true"), calls);
        assertTrue(AdHelper.isNativeReady());
        NativeAd ad = controller().nativeAd;

        AdHelper.showNative(activity, 250, 320, 10, 100, 1, showListener);
        idle();
        View container = content.findViewById(R.id.native_ad_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(List.of(320, 250, 10, 100), List.of(params.width, params.height, params.leftMargin, params.topMargin));
        assertEquals(ad.getHeadline(), ((TextView) container.findViewById(R.id.headline)).getText().toString());
        assertEquals(ad.getBody(), ((TextView) container.findViewById(R.id.secondary)).getText().toString());
        assertEquals(ad.getCallToAction(), ((TextView) container.findViewById(R.id.cta)).getText().toString());
        assertSame(ad.getIcon().getDrawable(), ((ImageView) container.findViewById(R.id.native_ad_icon)).getDrawable());
        assertSame(ad.getMediaContent(), ((MediaView) container.findViewById(R.id.native_ad_media)).getMediaContent());
        assertFalse(AdHelper.isNativeReady());

        container.findViewById(R.id.cta).performClick();
        idle();
        AdHelper.closeNative();
        assertNull(content.findViewById(R.id.native_ad_container));
        assertEquals(List.of("loaded:true", "impression", "click", "close"), calls);
    }

    @Test
    public void notReadyThenReloadAfterShowReleasesTheOldAd() throws Exception {
        AdHelper.showNative(activity, 250, 320, 0, 0, 1, showListener);
        load();
        AdHelper.showNative(activity, 250, 320, 0, 0, 1, showListener);
        idle();
        View oldCta = content.findViewById(R.id.cta);
        AdHelper.showNative(activity, 250, 320, 0, 0, 1, showListener);
        assertEquals(List.of("showFailed:-90", "loaded:true", "impression", "showFailed:-90"), calls);
        NativeAd oldAd = controller().nativeAd;

        load();
        // The shown ad was destroyed and taken off the screen: its views no longer click.
        assertNull(content.findViewById(R.id.native_ad_container));
        assertNotSame(oldAd, controller().nativeAd);
        oldCta.performClick();
        idle();
        assertEquals(List.of("showFailed:-90", "loaded:true", "impression", "showFailed:-90", "loaded:true"), calls);
        assertTrue(AdHelper.isNativeReady());
    }
}
