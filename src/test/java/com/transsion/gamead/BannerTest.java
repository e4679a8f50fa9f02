/*
 * Drives TGBannerView the way a game does, after AdTestKit.init on the default source 2. It checks
 * three things: the ordered listener callbacks recorded into calls, where the view sits in the
 * activity's content frame, and which loads are refused. Each test starts from a fresh init, with
 * the banner slot of the process-wide AdManager cleared, so a banner from an earlier test cannot
 * answer this test's load.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.transsion.gamead.AdTestKit.Calls;
import com.transsion.gamead.impl.TGBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The banner through TGBannerView as a game uses it, after init, on source 2. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final Calls listener = new Calls();
    private final List<String> calls = listener.calls;
    private Activity activity;
    private ViewGroup content;

    @Before
    public void init() throws Exception {
        AdTestKit.init();
        // AdManager.INSTANCE outlives each test because it is a static singleton. Nulling bannerAd
        // here keeps the previous test's banner out of this one.
        com.transsion.gamead.proguard.AdManager.INSTANCE.bannerAd = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void loadShowsAtTheBottomThenClickAndClose() {
        TGBannerView banner = AdHelper.newInstanceTGBannerView(activity);
        banner.setListener(listener);
        // Style 1 puts the banner at the bottom of the content frame, which the FrameLayout
        // gravity checked below confirms.
        banner.setBannerStyle(1);
        banner.load(activity);
        AdTestKit.idle();
        assertSame(content, banner.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        AdView adView = banner.findViewById(R.id.banner_ad);
        // Clicking the AdView adds opened then closed after the loaded and impression that came
        // from the load.
        adView.performClick();
        AdTestKit.idle();
        assertEquals(List.of("loaded", "impression", "opened", "closed"), calls);

        banner.close(activity);
        assertNull(banner.getParent());
        // A closed banner loads again, with the listener it had.
        banner.load(activity);
        // This second load reuses the same listener, so its loaded and impression append to the
        // four callbacks already in calls.
        AdTestKit.idle();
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
        // Each refused load reports one failure and attaches nothing. The total switch off gives
        // -40, a null or finishing activity gives -30, and a load from a worker thread gives -20.
        banner.load(activity);
        AdRuntimeConfig.gameAdManager.totalSwitch = true;
        banner.load(null);
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        banner.load(finishing);
        Thread worker = new Thread(() -> banner.load(activity));
        worker.start();
        worker.join();
        AdTestKit.idle();
        assertEquals(List.of("failed:-40", "failed:-30", "failed:-30", "failed:-20"), calls);
        assertNull(banner.getParent());
    }

    @Test
    public void viewMadeWithAStyleLoads() {
        TGBannerView banner = new TGBannerView(activity, null, 0);
        banner.setListener(listener);
        // A view built with the three-argument constructor and loaded with the flag true still
        // attaches to content and reports loaded then impression.
        banner.load(activity, true);
        AdTestKit.idle();
        assertSame(content, banner.getParent());
        assertEquals(List.of("loaded", "impression"), calls);
    }
}
