/*
 * Checks features outside the ad kinds themselves. These are the deep-link activity that resumes
 * or starts the game and reports the link's parameters, the privacy page opened from any context,
 * the no-network notice that the connectivity callback drives, and the chestRisk reports. Those
 * reports cover an app with no activity after start and ad activities opened long after a show.
 * The reset method puts every static these features keep back to a first-launch state before each
 * test: the tracker, init flag, pending deep-link state, notice singleton, network monitor and
 * recorded events. Events are then read back from AthenaAnalytics by their action param.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.google.android.gms.ads.AdActivity;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.analytics.TrackInstallerProvider;
import com.transsion.gamead.deeplink.DLinkActivity;
import com.transsion.gamead.network.NetWorkState;
import com.transsion.gamead.policy.PrivacyActivity;
import com.transsion.gamead.proguard.AnalyticsState;
import com.transsion.gamead.proguard.ConnectivityHolder;
import com.transsion.gamead.view.NoNetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.List;

/**
 * Deep links, the privacy page, the no-network notice and the risk reports. A plain application,
 * so that each test's own init is the only one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkPrivacyNoNetRiskTest {
    private Application app;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdTestKit.resetTracking();
        AdRuntimeConfig.gameAdManager.inited = false;
        // A lastAdType of -1 and a null lastBundle mean nothing is pending. The before-init
        // deep-link test checks that lastBundle is null again once init has sent the held link.
        AnalyticsState.lastAdType = -1;
        AnalyticsState.lastBundle = null;
        // Together with the monitor reset to NONE, a false hasNetwork and no notice instance let
        // the first activity shown after init open the notice, as both no-net tests expect.
        NoNetDialog.hasNetwork = false;
        NoNetDialog.instance = null;
        ConnectivityHolder.monitor.networkStates.clear();
        ConnectivityHolder.monitor.state = NetWorkState.NONE;
        // This list is static and keeps events across tests. Clearing it makes tracked(...).get(0)
        // return this test's first event of that action.
        AthenaAnalytics.events.clear();
    }

    private void init() throws Exception {
        // Granted at install on a device; AdInitializer registers its network callback only with it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        AdTestKit.init();
    }

    private List<Bundle> tracked(String action) {
        // Returns the events whose action param equals the given action, in the order they were
        // sent.
        return AdTestKit.events("action", action);
    }

    @Test
    public void deepLinkBringsTheAppUpAndIsTracked() throws Exception {
        init();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("com.cocos.game://open?campaign=spring&level=3"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest resolves a browsable VIEW intent on this scheme to DLinkActivity.
        assertEquals(DLinkActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // No task of the app runs: its launcher activity is started in a new task.
        assertTrue(Robolectric.buildActivity(DLinkActivity.class, view).create().get().isFinishing());
        // With no task running, the started intent targets AppActivity and carries exactly
        // FLAG_ACTIVITY_NEW_TASK and no other flag.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        // Each query parameter of the link reaches the event bundle as a string. For example,
        // level=3 reads back as "3".
        Bundle event = tracked("deeplink").get(0);
        assertEquals("spring", event.getString("campaign"));
        assertEquals("3", event.getString("level"));

        // The app's task runs: it is brought to the front and nothing is started.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app, AppActivity.class);
        // A running task whose base and top activity are both AppActivity makes DLinkActivity
        // finish without starting anything.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        assertTrue(Robolectric.buildActivity(DLinkActivity.class, view).create().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        Bundle fromCode = new Bundle();
        fromCode.putString("campaign", "code");
        // A bundle built in code is sent through reportDeepLink. It is the third deeplink event,
        // after the two from the links opened above, so both of those activity runs were tracked.
        AdHelper.reportDeepLink(fromCode);
        assertEquals("code", tracked("deeplink").get(2).getString("campaign"));
    }

    @Test
    public void deepLinkBeforeInitIsSentWhenInitEnds() throws Exception {
        Bundle link = new Bundle();
        link.putString("campaign", "early");
        // Before init the link is held back, and no deeplink event has been sent yet.
        AdHelper.reportDeepLink(link);
        assertTrue(tracked("deeplink").isEmpty());

        init();
        List<Bundle> sent = tracked("deeplink");
        // Init sends the held link exactly once, with its campaign intact.
        assertEquals(1, sent.size());
        assertEquals("early", sent.get(0).getString("campaign"));
        assertNull(AnalyticsState.lastBundle);
    }

    @Test
    public void privacyPageOpensFromAnActivityOrTheApplication() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHelper.openPrivacy(activity);
        AdHelper.openPrivacy(app);
        // A null context starts nothing, which is why a third getNextStartedActivity on the
        // application returns null.
        AdHelper.openPrivacy(null);
        Intent fromActivity = shadowOf(activity).getNextStartedActivity();
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        for (Intent intent : List.of(fromActivity, fromApp)) {
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            // Both intents carry only FLAG_ACTIVITY_NEW_TASK, which a start from the application
            // context needs.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        }

        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, fromApp).setup().get();
        // The page's content frame holds a scroll container, and its first child is the TextView
        // showing the privacy string.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getString(R.string.game_ad_privacy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void noNetNoticeShowsAtTheTopAndAClickClosesIt() throws Exception {
        init();
        // The first activity shown after an init without a network brings up the notice singleton.
        Robolectric.buildActivity(Activity.class).setup();
        NoNetDialog dialog = NoNetDialog.instance;
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.TOP, params.gravity);
        // Both flags must be set, so the notice neither takes focus nor blocks touches outside
        // itself. The mask allows other flags to be present as well.
        int passThrough = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        assertEquals(passThrough, params.flags & passThrough);

        dialog.findViewById(R.id.container).performClick();
        AdTestKit.idle();
        assertFalse(dialog.isShowing());
        // A tap on the container closes the notice and is tracked as a click with target
        // NoNetDialog.
        assertEquals("NoNetDialog", tracked("click").get(0).getString("target"));
    }

    @Test
    public void noNetNoticeGoesWhenTheConnectionComesAndStaysAwayWithOne() throws Exception {
        init();
        Robolectric.buildActivity(Activity.class).setup();
        NoNetDialog dialog = NoNetDialog.instance;
        assertTrue(dialog.isShowing());

        // The system tells the callback AdInitializer registered of a validated Wi-Fi network.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered callback hears the change. AdInitializer's callback is among them
        // because init granted ACCESS_NETWORK_STATE first.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), wifi);
        }
        // The notice polls the connection once a second on its own timer thread.
        long deadline = System.currentTimeMillis() + 5000;
        // The loop polls for up to 5 s, idling the main looper on each pass so that whatever the
        // notice's thread posts gets run. If the notice is still up at the deadline, the assert
        // fails.
        while (dialog.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            AdTestKit.idle();
        }
        assertFalse(dialog.isShowing());

        // The notice flags are reset while the monitor still holds the Wi-Fi state, so the next
        // activity creates no notice.
        NoNetDialog.hasNetwork = false;
        NoNetDialog.instance = null;
        Robolectric.buildActivity(Activity.class).setup();
        assertNull(NoNetDialog.instance);
    }

    @Test
    public void initRiskIsReportedAfterFifteenSecondsWithoutAnActivity() {
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The ENABLE flag goes into the app's meta-data before the provider attaches, so it is
        // already there when attachInfo runs.
        info.metaData.putBoolean("com.transsion.gamead.analytics.ENABLE", true);
        // As the system creates it at process start: attached to the application.
        new TrackInstallerProvider().attachInfo(app, new ProviderInfo());
        // Fifteen seconds of looper time pass with no activity created, so the initRisk report
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("initRisk", tracked("chestRisk").get(0).getString("eventType"));

        // An activity shown before the 15 s releases the report.
        new TrackInstallerProvider().attachInfo(app, new ProviderInfo());
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The count is still 1 here. The activity released the second provider's pending report,
        // and the first provider's report was not sent again.
        assertEquals(1, tracked("chestRisk").size());
    }

    @Test
    public void adActivityOpenedMoreThanThreeSecondsAfterTheSdksShowIsARisk() throws Exception {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The load and show happen within one idle, so the AdActivity created right after the show
        // falls inside the 3 s window and reports no risk.
        AdHelper.loadInterstitial(activity, null);
        AdTestKit.idle();
        AdHelper.showInterstitial(activity, null);
        AdTestKit.idle();
        Robolectric.buildActivity(AdActivity.class).create();
        assertTrue(tracked("chestRisk").isEmpty());

        // The ad was reloaded after its close; shown again, its activity opens 4 s later.
        ShowThrottle.lastShowTime = 0;
        // Zeroing lastShowTime first lets this second show past ShowThrottle.
        AdHelper.showInterstitial(activity, null);
        // Four seconds of looper time pass before the activity is created, beyond the 3 s window.
        // That is why showInterval reads 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Robolectric.buildActivity(AdActivity.class).create();
        // One the SDK did not show at all.
        Robolectric.buildActivity(AdActivity.class).create();
        List<Bundle> risks = tracked("chestRisk");
        assertEquals(2, risks.size());
        assertEquals("showRisk", risks.get(0).getString("eventType"));
        assertEquals(AdActivity.class.getName(), risks.get(0).getString("activityName"));
        assertEquals(4000L, risks.get(0).getLong("showInterval"));
        // An AdActivity with no show before it reports a showInterval of 99999.
        assertEquals(99999L, risks.get(1).getLong("showInterval"));
    }
}
