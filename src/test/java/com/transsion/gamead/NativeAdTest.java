/*
 * Drives the native ad the way a game does through AdHelper: load, show, click and close, checking
 * the ordered listener calls and the views placed in the activity's content. Each test starts from
 * AdTestKit.init with the native controller cleared, so no earlier test's ad is carried in. load()
 * waits for the gamecore worker and then the main looper, so assertions see the finished load. The
 * shared calls list holds events in the order they reached the game.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.transsion.gamead.AdTestKit.Calls;
import com.transsion.gamead.impl.admob.AdMobNative;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The native ad through AdHelper as a game calls it, after init, on source 2. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    /**
     * Records "loaded:" with isNativeReady taken at the moment of the callback, so the entry also
     * checks that readiness is set before the game hears of the load; the other entries in the
     * asserts come from Calls itself.
     */
    private final Calls listener = new Calls() {
        @Override
        public void onAdLoaded() {
            // Ready as soon as the listener hears of the load.
            add("loaded:" + AdHelper.isNativeReady());
        }
    };
    private final List<String> calls = listener.calls;
    private Activity activity;
    private ViewGroup content;

    @Before
    public void init() throws Exception {
        AdTestKit.init();
        // Clearing the singleton's native controller keeps an ad loaded or shown by an earlier
        // test in the same JVM out of this one.
        com.transsion.gamead.proguard.AdManager.INSTANCE.nativeAdImpl = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /** The load runs on the gamecore worker, then answers on the main looper. */
    private void load() throws Exception {
        AdHelper.loadNative(activity, listener);
        // An empty task submitted and awaited returns only after the work loadNative queued ahead
        // of it on the pool has run; idle then delivers what that work posted to the main looper.
        SingleThreadPoolUtil.submit(() -> { }).get();
        AdTestKit.idle();
    }

    private AdMobNative controller() {
        // The cast holds on source 2, where the native controller is AdMobNative; its nativeAd
        // field is the loaded ad that the shown views are compared against.
        return (AdMobNative) com.transsion.gamead.proguard.AdManager.INSTANCE.getNativeAd();
    }

    @Test
    public void loadShowClickClose() throws Exception {
        load();
        assertEquals(List.of("loaded:true"), calls);
        assertTrue(AdHelper.isNativeReady());
        NativeAd ad = controller().nativeAd;

        // By the layout asserted below, 250 becomes the height, 320 the width, 10 the left margin
        // and 100 the top margin.
        AdHelper.showNative(activity, 250, 320, 10, 100, 1, listener);
        AdTestKit.idle();
        View container = content.findViewById(R.id.native_ad_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(List.of(320, 250, 10, 100), List.of(params.width, params.height, params.leftMargin, params.topMargin));
        assertEquals(ad.getHeadline(), ((TextView) container.findViewById(R.id.headline)).getText().toString());
        assertEquals(ad.getBody(), ((TextView) container.findViewById(R.id.secondary)).getText().toString());
        assertEquals(ad.getCallToAction(), ((TextView) container.findViewById(R.id.cta)).getText().toString());
        assertSame(ad.getIcon().getDrawable(), ((ImageView) container.findViewById(R.id.native_ad_icon)).getDrawable());
        assertSame(ad.getMediaContent(), ((MediaView) container.findViewById(R.id.native_ad_media)).getMediaContent());
        // Showing uses up the loaded ad, so the helper reports not ready until the next load.
        assertFalse(AdHelper.isNativeReady());

        container.findViewById(R.id.cta).performClick();
        AdTestKit.idle();
        AdHelper.closeNative();
        assertNull(content.findViewById(R.id.native_ad_container));
        // The show brings "impression", the CTA tap "click" and closeNative "close"; no further
        // load answers within this test.
        assertEquals(List.of("loaded:true", "impression", "click", "close"), calls);
    }

    @Test
    public void notReadyThenReloadAfterShowReleasesTheOldAd() throws Exception {
        // Before any load there is nothing to show, so this fails with -90 and adds no view.
        AdHelper.showNative(activity, 250, 320, 0, 0, 1, listener);
        load();
        AdHelper.showNative(activity, 250, 320, 0, 0, 1, listener);
        AdTestKit.idle();
        View oldCta = content.findViewById(R.id.cta);
        // The shown ad is already used, so a second show while it is on screen also fails with -90
        // rather than showing twice.
        AdHelper.showNative(activity, 250, 320, 0, 0, 1, listener);
        assertEquals(List.of("showFailed:-90", "loaded:true", "impression", "showFailed:-90"), calls);
        NativeAd oldAd = controller().nativeAd;

        // Reloading while the old ad is on screen replaces it: the old container is gone and the
        // controller holds a new NativeAd object.
        load();
        // The shown ad was destroyed and taken off the screen: its views no longer click.
        assertNull(content.findViewById(R.id.native_ad_container));
        assertNotSame(oldAd, controller().nativeAd);
        // A click on a view of the destroyed ad adds no "click" entry, as the list below shows.
        oldCta.performClick();
        AdTestKit.idle();
        assertEquals(List.of("showFailed:-90", "loaded:true", "impression", "showFailed:-90", "loaded:true"), calls);
        assertTrue(AdHelper.isNativeReady());
    }
}
