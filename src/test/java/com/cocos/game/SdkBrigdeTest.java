/*
 * Drives the game side through JsbBridge as the script would. Each test starts AppActivity, sends
 * messages to the native side, and compares the events sent back, in order, with an expected list.
 * Background work is run to the end after the start and after each message, so callbacks land
 * before the check. The ad SDK's statics outlive a test, so close resets them and the next test's
 * start inits again.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.thinkingdata.analytics.ThinkingDataSdk;

import com.cocos.lib.JsbBridge;
import com.google.android.gms.ads.StandIn;
import com.transsion.gamead.AdRuntimeConfig;
import com.transsion.gamead.AdTestKit;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.R;
import com.transsion.gamead.ShowThrottle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The game side's jobs as the script drives them: messages through JsbBridge, events back. */
@RunWith(RobolectricTestRunner.class)
public class SdkBrigdeTest {
    private final List<String> events = new ArrayList<>();
    private ActivityController<AppActivity> app;

    /** The app's own start: AppApplication (the ad SDK's init), then at once AppActivity, as on Android. */
    @Before
    public void start() throws Exception {
        // Reset so that a show time left by an earlier test cannot affect this test's shows.
        ShowThrottle.lastShowTime = 0;
        // ThinkingData's record of sent events is static. It is cleared so the start check sees
        // only this start's events.
        ThinkingDataSdk.getInstance().sent.clear();
        // An event with an argument is recorded as one string, for example "rewardAd_complete
        // true".
        JsbBridge.scriptListener = (event, arg) -> events.add(arg == null ? event : event + " " + arg);
        app = Robolectric.buildActivity(AppActivity.class).setup();
        AdTestKit.finishBackground();
    }

    /** Statics outlive a test: the next test's application inits the ad SDK again. */
    @After
    public void close() throws Exception {
        // closingTheActivityDropsTheAds destroys the activity itself, so it is only closed here
        // while still alive.
        if (!app.get().isDestroyed()) {
            app.pause().stop().destroy();
        }
        AdTestKit.finishBackground();
        GameAdManager.initListener = null;
        GameAdManager.firstInitPartDone = false;
        AdTestKit.resetTracking();
        AdRuntimeConfig.gameAdManager.inited = false;
        AdRuntimeConfig.gameAdManager.initState = -1;
    }

    /**
     * Clears earlier events so the result holds only what these messages produced. Each message's
     * background work finishes before the next message is sent.
     */
    private List<String> script(String... messages) throws Exception {
        events.clear();
        for (String message : messages) {
            JsbBridge.sendToNative(message, null);
            AdTestKit.finishBackground();
        }
        return events;
    }

    @Test
    public void startInitialisesTheAdsAndReports() {
        // Read after the start's background work has finished in start.
        assertEquals(200, AdRuntimeConfig.gameAdManager.initState);
        assertEquals(List.of("track app_start {}", "user_set {\"CO_Source\":\"Organic\"}",
                "track recipe_id {\"recipe_id\":\"YOUR_RECIPE_ID\"}"), ThinkingDataSdk.getInstance().sent);
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        assertEquals(List.of("bannerAd_show"), script("showBanner"));
        ViewGroup content = app.get().findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.findViewById(R.id.banner_ad_container).getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        script("hideBanner");
        assertNull(content.findViewById(R.id.banner_ad_container));
    }

    @Test
    public void interstitialPreloadsAnswersAndShows() throws Exception {
        // The preload comes first, so the availability query answers true and the show reports
        // start and close in one pass.
        assertEquals(List.of("interstitialAvailable true", "interstitialAd_start", "interstitialAd_close"),
                script("preloadInterstitial", "interstitialAvailable", "showInterstitial"));
    }

    @Test
    public void rewardPreloadsAnswersAndCompletes() throws Exception {
        assertEquals(List.of("rewardAvailable true", "rewardAd_start", "rewardAd_complete true"),
                script("preloadVideo", "rewardAvailable", "showReward"));
    }

    @Test
    public void closingTheActivityDropsTheAds() throws Exception {
        // The activity is destroyed before any message. After that, the interstitial reports
        // unavailable and a reward show reports loadfailed.
        app.pause().stop().destroy();
        assertEquals(List.of("interstitialAvailable false", "rewardAd_loadfailed"),
                script("interstitialAvailable", "showReward"));
    }

    @Test
    public void failedShowsTellTheScript() throws Exception {
        // No interstitial is preloaded here, so availability is false and the show reports failed.
        assertEquals(List.of("interstitialAvailable false", "interstitialAd_failed"),
                script("hideInterstitial", "interstitialAvailable", "showInterstitial"));
        // The next show is made to fail. The script then hears rewardAd_loadfailed and no start
        // event.
        StandIn.failNextShows = 1;
        assertEquals(List.of("rewardAd_loadfailed"), script("showReward"));
    }
}
