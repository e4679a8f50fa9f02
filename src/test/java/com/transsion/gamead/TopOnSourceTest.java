/*
 * Runs every ad kind through AdHelper and TGBannerView on the TopOn source, checking the ordered
 * listener calls for each. Setup seeds a stored config naming source 3 before init, confirms that
 * init picked it, resets the show throttle and clears the analytics events. The interstitial test
 * also checks that every analytics event names "topon", and the last test shows reward
 * interstitials refused with -5 on this source.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.AdTestKit.RewardCalls;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.impl.topon.TopOnBannerAd;
import com.transsion.gamead.proguard.TopOnRewardAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Every ad kind through AdHelper and TGBannerView after init, on the TopOn source (3), which the
 * stored cloud config of an earlier launch names.
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnSourceTest {
    private final RewardCalls listener = new RewardCalls();
    private final List<String> calls = listener.calls;
    private Activity activity;

    @Before
    public void init() throws Exception {
        // The config is seeded before init, which reads it; the assertion confirms init chose
        // source 3 from it.
        AdSourceSeed.seed(RuntimeEnvironment.getApplication(), 3);
        AdTestKit.init();
        assertEquals(3, AdConfigHelper.getAdSource());
        // Keeps a show made by an earlier test from putting this test's first show inside the
        // throttle window.
        ShowThrottle.lastShowTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AthenaAnalytics.events.clear();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void interstitial() {
        // A show before any load fails with -90.
        AdHelper.showInterstitial(activity, listener);
        AdHelper.loadInterstitial(activity, listener);
        AdTestKit.idle();
        // The throttle is reset again so the second show is not refused by the window.
        ShowThrottle.lastShowTime = 0;
        // The flag makes the next show also report a click, which brings "click" between
        // "impression" and "close".
        ATStandIn.clickNextShow = true;
        AdHelper.showInterstitial(activity, listener);
        AdTestKit.idle();
        // The final "loaded" is the reload that follows the close, which is why the interstitial
        // is ready again below.
        assertEquals(List.of("showFailed:-90", "loaded", "show", "impression", "click", "close", "loaded"), calls);
        assertTrue(AdHelper.isInterstitialReady());
        // Each analytics event recorded during the test carries "topon" as its source; the params
        // are printed when one does not.
        for (AthenaAnalytics.Event event : AthenaAnalytics.events) {
            assertEquals(event.params.toString(), "topon", event.params.getString("source"));
        }
    }

    @Test
    public void rewarded() {
        AdHelper.loadReward(activity, listener);
        AdTestKit.idle();
        AdHelper.showReward(activity, listener);
        AdTestKit.idle();
        assertEquals(List.of("loaded", "show", "reward", "close", "loaded"), calls);
        // TopOn's error codes are text; one that is no number still reaches the game.
        ((TopOnRewardAd) com.transsion.gamead.proguard.AdManager.INSTANCE.getRewardAd()).listener
                .onRewardedVideoAdPlayFailed(new AdError("timeout", "play failed"), null);
        // A code that is not a number arrives as -1.
        assertEquals("showFailed:-1", calls.get(calls.size() - 1));
    }

    @Test
    public void appOpen() {
        // The child count taken before the load is compared after the dismissal, showing the
        // app-open ad leaves no view behind in the content.
        int children = content().getChildCount();
        AdHelper.loadAppOpenAd(activity, listener);
        AdTestKit.idle();
        AdHelper.showAppOpenAd(activity, listener);
        AdTestKit.idle();
        // The dismissal loads the next one.
        assertEquals(List.of("loaded", "showed", "dismissed", "loaded"), calls);
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void nativeAd() {
        AdHelper.loadNative(activity, listener);
        AdTestKit.idle();
        assertTrue(AdHelper.isNativeReady());
        // Placed at the top-left with no margins; the headline and action text below come from the
        // TopOn ad for this placement.
        AdHelper.showNative(activity, 400, 600, 0, 0, 0, listener);
        AdTestKit.idle();
        View ad = content().findViewById(R.id.native_ad);
        assertNotNull(ad);
        assertEquals("b00000000000004 title", ((TextView) ad.findViewById(R.id.headline)).getText().toString());
        assertEquals("b00000000000004 action", ((TextView) ad.findViewById(R.id.cta)).getText().toString());
        ad.findViewById(R.id.cta).performClick();
        AdHelper.closeNative();
        assertNull(content().findViewById(R.id.native_ad));
        // On this source closeNative removes the view without adding a "close" entry.
        assertEquals(List.of("loaded", "impression", "click"), calls);
    }

    @Test
    public void banner() {
        TGBannerView banner = new TGBannerView(activity);
        banner.setListener(listener);
        banner.load(activity);
        AdTestKit.idle();
        // A loaded banner is attached to the activity's content at the bottom.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(content(), banner.getParent());
        ((TopOnBannerAd) com.transsion.gamead.proguard.AdManager.INSTANCE.bannerAd).adView.performClick();
        banner.close(activity);
        assertNull(banner.getParent());
        assertEquals(List.of("loaded", "impression", "opened"), calls);
    }

    @Test
    public void rewardInterstitialIsNotOnThisSource() {
        AdHelper.loadRewardInterstitial(activity, listener);
        AdHelper.showRewardInterstitial(activity, listener);
        // Both the load and the show fail at once with -5, with nothing run on the main looper.
        assertEquals(List.of("failed:-5", "showFailed:-5"), calls);
        assertFalse(AdHelper.isRewardInterstitialReady());
    }
}
