/*
 * Checks that TrackSdk sends each tracking event to both AthenaAnalytics and FirebaseAnalytics,
 * whose recorded event lists the tests read. reset() first waits for the tracking started by the
 * application's launch. It then clears TrackSdk's static trackers and ready flags and both event
 * lists, so each test starts with no trackers. init() builds the SDK and then waits on an empty
 * task on ExecutorHolder's executor before assertions read TrackSdk's fields. Manifest meta-data
 * is edited through the package manager shadow to switch on the installer provider or to force the
 * fallback values.
 */
package com.transsion.game.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.AdTestKit;
import com.transsion.gamead.PublicConfigs;
import com.transsion.gamead.analytics.TrackInstallerProvider;
import com.transsion.gamead.proguard.GameEngineDetector;
import com.transsion.gamead.proguard.GameInfoBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oneid.OneIdHelper;
import track.ExecutorHolder;

@RunWith(RobolectricTestRunner.class)
public class TrackSdkTest {
    private Application app;
    private FirebaseAnalytics firebase;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's own start has run the ad SDK's init, which tracks: let it end first.
        AdTestKit.finishBackground();
        // After this reset, getInstance is expected to throw, as the installer-provider test
        // checks.
        AdTestKit.resetTracking();
        // With both trackers null and both flags false, a trigger sent before init reaches neither
        // list.
        TrackSdk.athenaTracker = null;
        TrackSdk.firebaseTracker = null;
        TrackSdk.athenaReady = false;
        TrackSdk.firebaseReady = false;
        AthenaAnalytics.events.clear();
        // The assertions read this same FirebaseAnalytics object, so its event list is cleared
        // here.
        firebase = FirebaseAnalytics.getInstance(app);
        firebase.events.clear();
    }

    private void init(boolean testEnv) throws Exception {
        TrackSdk.init(new TrackSdk.Builder(app).setTestEnv(testEnv));
        // The empty task is waited on so that the work init queued on this executor has run before
        // the test continues.
        ExecutorHolder.executor.submit(() -> { }).get();
    }

    @Test
    public void initLoadsTheTestKeyAndIgnoresASecondInit() throws Exception {
        init(true);
        TrackSdk sdk = TrackSdk.getInstance();
        // The test environment gives the key ending in "-hs", and the channel "default" comes from
        // meta-data; without meta-data the channel is "".
        assertEquals("test-app-key-hs", sdk.appKey);
        assertEquals("default", AthenaAnalytics.channel);
        // A second init with testEnv false must keep both the same instance and the same key, so
        // init runs only once.
        init(false);
        assertSame(sdk, TrackSdk.getInstance());
        assertEquals("test-app-key-hs", sdk.appKey);
    }

    @Test
    public void installerProviderInitsTrackingOnlyWhenTheManifestFlagIsOn() throws Exception {
        // This is the mutable meta-data Bundle that the provider reads, and each edit takes effect
        // on the next attachInfo.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // attachInfo calls the provider's onCreate; without the ENABLE flag it leaves TrackSdk
        // uninitialised, so getInstance throws.
        new TrackInstallerProvider().attachInfo(app, new ProviderInfo());
        assertThrows(NullPointerException.class, TrackSdk::getInstance);

        metaData.putBoolean("com.transsion.gamead.analytics.ENABLE", true);
        new TrackInstallerProvider().attachInfo(app, new ProviderInfo());
        ExecutorHolder.executor.submit(() -> { }).get();
        // The provider path yields "test-app-key" rather than the "-hs" key, so it does not select
        // the test environment.
        assertEquals("test-app-key", TrackSdk.getInstance().appKey);
    }

    @Test
    public void triggerGoesToAthenaWithCommonParamsAndToFirebaseWithOneId() throws Exception {
        init(true);
        Bundle bundle = new Bundle();
        bundle.putString("action", "initStart");
        // The lists are read straight afterwards with no wait, so the trigger is recorded
        // synchronously.
        TrackSdk.trackTrigger(bundle);

        AthenaAnalytics.Event athena = AthenaAnalytics.events.get(0);
        assertEquals("game_sdk_trigger", athena.name);
        assertEquals("initStart", athena.params.getString("action"));
        // Athena's copy gains common params: the ad SDK version from meta-data ("unknown" without
        // it) and the package name as apkg.
        assertEquals("7.1.0.0", athena.params.getString("ad_sdk_version"));
        assertEquals(app.getPackageName(), athena.params.getString("apkg"));
        FirebaseAnalytics.Event fb = firebase.events.get(0);
        assertEquals("game_sdk_trigger", fb.name);
        assertEquals("initStart", fb.params.getString("action"));
        // oneId is added only to Firebase's params, and the caller's bundle is left without it.
        assertEquals(OneIdHelper.instance().getOneId(3622), fb.params.getString("oneId"));
        assertFalse(bundle.containsKey("oneId"));
    }

    @Test
    public void initWithoutManifestMetaDataUsesTheFallbacks() throws Exception {
        // Removing the meta-data Bundle altogether tests both fallbacks at once: an empty channel
        // and an "unknown" version.
        shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        init(true);
        TrackSdk.trackTrigger(new Bundle());

        assertEquals("", AthenaAnalytics.channel);
        assertEquals("unknown", AthenaAnalytics.events.get(0).params.getString("ad_sdk_version"));
    }

    @Test
    public void triggerBeforeInitIsDropped() {
        // Without init, nothing reaches either event list.
        TrackSdk.trackTrigger(new Bundle());
        assertTrue(AthenaAnalytics.events.isEmpty());
        assertTrue(firebase.events.isEmpty());
    }

    @Test
    public void customCarriesAppKeySessionAndAppVersion() throws Exception {
        init(true);
        // A null third argument is accepted; action and param1 come from the first two arguments.
        TrackSdk.trackCustom("recipe", "r1", null);

        Bundle athena = AthenaAnalytics.events.get(0).params;
        assertEquals("game_custom", AthenaAnalytics.events.get(0).name);
        assertEquals("test-app-key-hs", athena.getString("appkey"));
        // The session param must equal this instance's sessionId, and avn must equal the package's
        // versionName.
        assertEquals(TrackSdk.getInstance().sessionId, athena.getString("session"));
        assertEquals("recipe", athena.getString("action"));
        assertEquals("r1", athena.getString("param1"));
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(versionName, athena.getString("avn"));
        assertEquals("game_custom", firebase.events.get(0).name);
        // Firebase's copy of a custom event also carries oneId.
        assertNotNull(firebase.events.get(0).params.getString("oneId"));
    }

    @Test
    public void gameInfoNamesTheDetectedEngine() throws Exception {
        init(true);
        // The GameInfoBundle's params are sent as a trigger; in this test setup the detector
        // reports "Cocos" as the platform.
        TrackSdk.trackTrigger(new GameInfoBundle(GameEngineDetector.detectEngine()).params);

        assertEquals("Cocos", AthenaAnalytics.events.get(0).params.getString("platform"));
    }

    @Test
    public void isPureReadsPublicConfigs() {
        // isPure is static, so the finally block puts false back for the tests that run later.
        PublicConfigs.isPure = true;
        try {
            assertTrue(ReflexUtils.isPure());
        } finally {
            PublicConfigs.isPure = false;
        }
    }
}
