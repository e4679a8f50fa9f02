/*
 * Drives ad adapters, each built by a network package's ExistsCheck, through load and show, and
 * records every IAdListener callback as one string in a shared list so each test can assert the
 * exact callback order. setUp gives ContextHolder the application and builds a live Activity
 * before any adapter is made. Load results are only expected after idle() runs the main looper,
 * and click() presses a view found by tag in the activity's window. Static switches on AdBid and
 * Ad set the next bid price and whether the next show fails.
 */
package com.tornetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cloud.sdk.commonutil.util.ContextHolder;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.IAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdBid;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty every
     * time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback appends a fixed label, with the error code's string form for failures, so the
     * assertions compare whole sequences, duplicates included.
     */
    private final IAdListener recorder = new IAdListener() {
        @Override
        public void onLoadSuccess() {
            events.add("loaded");
        }

        @Override
        public void onLoadFailure(TAdErrorCode error) {
            events.add("load failed " + error);
        }

        @Override
        public void onShow(TAdNativeInfo info) {
            events.add("impression");
        }

        @Override
        public void onShowError(TAdErrorCode error) {
            events.add("show error " + error);
        }

        @Override
        public void onClosed() {
            events.add("closed");
        }

        @Override
        public void onRewarded() {
            events.add("rewarded");
        }

        @Override
        public void onSkipClick() {
            events.add("skipped");
        }
    };
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        // setup() takes the Activity to resumed, which gives it the window whose decor view
        // click() searches.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bigoSplashLoadsAtTheBidsEcpmAndShowsUntilSkipped() {
        // The assertion at the end expects getEcpmPrice to return 35.0 for this 0.35 bid, a factor
        // of 100.
        AdBid.nextPrice = 0.35;
        BaseSplash<?> splash = new com.tornetra.bigo.check.ExistsCheck().getSplash(app, new Network(7, "app", "slot", 0));
        splash.setAdListener(recorder);
        splash.loadAd();
        // Runs the posted load work so that "loaded" is recorded before the show starts.
        idle();
        splash.showAd(null);
        // Pressing the view tagged "skip" yields onSkipClick and then onClosed.
        click("skip");
        assertEquals(Arrays.asList("loaded", "impression", "skipped", "closed"), events);
        assertEquals(35.0, splash.getEcpmPrice(), 0);
    }

    @Test
    public void inMobiRewardedLoadsShowsAndRewards() {
        BaseVideo video = new com.tornetra.inmobi.check.ExistsCheck().getVideo(app, new Network(8, "account", "placement", 0));
        video.setAdListener(recorder);
        video.loadAd();
        idle();
        video.showAd(activity);
        // After close is pressed and idled, the reward callback is expected to sit between the
        // impression and closed.
        click("close");
        assertEquals(Arrays.asList("loaded", "impression", "rewarded", "closed"), events);
    }

    @Test
    public void ironSourceInterstitialLoadsAndShows() {
        BaseInterstitial interstitial = new com.tornetra.ironsource.check.ExistsCheck().getInterstitial(app, new Network(9, "key", "unit", 0));
        interstitial.setAdListener(recorder);
        interstitial.loadAd();
        idle();
        interstitial.showAd(activity);
        click("close");
        assertEquals(Arrays.asList("loaded", "impression", "closed"), events);
    }

    @Test
    public void emptyIdsFailInitShowsWithoutOrWithAnExpiredAdFail() {
        // An empty second Network argument makes the load fail with ERROR_AD_SOURCE_INIT_FAILED,
        // which is recorded ahead of the interstitial's show error.
        BaseSplash<?> splash = new com.tornetra.bigo.check.ExistsCheck().getSplash(app, new Network(7, "", "slot", 0));
        splash.setAdListener(recorder);
        splash.loadAd();
        BaseInterstitial interstitial = new com.tornetra.inmobi.check.ExistsCheck().getInterstitial(app, new Network(8, "account", "placement", 0));
        interstitial.setAdListener(recorder);
        // Showing an interstitial that was never loaded reports ERROR_SHOW_EXCEPTION rather than
        // an impression.
        interstitial.showAd(activity);
        BaseVideo video = new com.tornetra.bigo.check.ExistsCheck().getVideo(app, new Network(7, "app", "slot", 0));
        video.setAdListener(recorder);
        video.loadAd();
        idle();
        // Advancing the clock by 31 minutes makes the loaded video too old, so the show below
        // reports ERROR_FILL_FAILED_WiTH_EXPIRED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        video.showAd(activity);
        assertEquals(Arrays.asList("load failed " + TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED,
                "show error " + TAdErrorCode.ERROR_SHOW_EXCEPTION, "loaded",
                "show error " + TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED), events);
    }

    @Test
    public void bigoShowErrorsOfLoadedAdsAreShowErrors() {
        BaseSplash<?> splash = new com.tornetra.bigo.check.ExistsCheck().getSplash(app, new Network(7, "app", "slot", 0));
        splash.setAdListener(recorder);
        BaseVideo video = new com.tornetra.bigo.check.ExistsCheck().getVideo(app, new Network(7, "app", "slot", 0));
        video.setAdListener(recorder);
        splash.loadAd();
        video.loadAd();
        idle();
        // Set again before each show, because both the splash and the video are expected to report
        // a failure.
        Ad.failNextShow = true;
        splash.showAd(null);
        Ad.failNextShow = true;
        video.showAd(activity);
        // Both failures are compared through the string form of a TAdErrorCode built with 1002 and
        // "ad not shown".
        String error = "show error " + new TAdErrorCode(1002, "ad not shown");
        assertEquals(Arrays.asList("loaded", "loaded", error, error), events);
    }

    private void click(String tag) {
        // The tag must be on a view attached to this activity; findViewWithTag returns null for a
        // missing tag and performClick then throws NullPointerException.
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving the clock; delayed tasks need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
