package com.transsion.gamead;

import com.anythink.core.api.ATSDK;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdSdkFlags;
import com.transsion.gamead.proguard.AdSourceEvent;
import com.transsion.gamead.proguard.AdUnitVerifierHolder;
import com.transsion.gamead.proguard.AnalyticsState;
import com.transsion.gamead.proguard.DeepLinkBundle;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.GameEngineDetector;
import com.transsion.gamead.proguard.GameInfoBundle;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamecore.util.EncryptSP;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The init job AdInitializer runs on the game-core background thread: reads the env's section of
 * game_sdk_config.json, decides the ad source, initialises it and passes the init gate once for
 * itself. An unreadable config ends init with 400 and the reason in GameAdManager.appVersion.
 */
final class GmManager$2 implements Runnable {
    final GameAdManager this$0;

    GmManager$2(GameAdManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void run() {
        GameAdManager manager = this$0;
        // Release reads the "online" section, any other env the section named after it.
        String section = "release".equals(manager.env) ? "online" : manager.env;
        JSONObject config;
        try (InputStream stream = manager.application.getAssets().open("game_sdk_config.json")) {
            config = new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject(section);
        } catch (Exception e) {
            GameAdManager.appVersion = "Can not read the \"" + section
                    + "\" config of game_sdk_config.json: " + e.getMessage();
            GameAdLog.logError("GAD_Info", GameAdManager.appVersion);
            manager.notifyInitState(400);
            return;
        }

        // The stored server config decides the source, a hit local config wins over it.
        AdConfigHelper.getAdConfig(new SourceRequestEvent());
        AdConfigHelper.updateLocalAdConfig();
        manager.loadAppConfig(config);
        manager.loadUnitIds(config);

        int source = AdConfigHelper.getAdSource();
        long start = System.currentTimeMillis();
        GameAdLog.logInfo("GAD_Info", "Init ad source " + AdConfigHelper.getAdSourceName());
        if (source == 2) {
            if (!manager.testDeviceIds.isEmpty()) {
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                        .setTestDeviceIds(manager.testDeviceIds).build());
            }
            MobileAds.initialize(manager.application, new AdMobInitListener(manager, start));
        } else if (source == 1) {
            TAdManager.init(manager.application, new TAdManager.AdConfigBuilder()
                    .setAppId(manager.googleAppId)
                    .testDevice(manager.testMode)
                    .setDebug(manager.debuggable)
                    .setMuteVideo(true)
                    .setRewardedCompletionToastEnabled(false)
                    .setCloudCompleteListener(new CloudConfigCallback(manager, start))
                    .build());
        } else {
            if (source == 3) {
                ATSDK.init(manager.application, manager.googleAppId, manager.topOnAppKey);
            } else {
                GameAdLog.logError("GAD_Info", "Unknown ad source " + source + ", no ad source is initialised.");
            }
            // This source gives no completion callback, so its side of the gate is passed here.
            manager.adMobInitCostMillis = System.currentTimeMillis() - start;
            passInitGate(manager);
        }

        AnalyticsState.lastAdType = 10;
        if (AnalyticsState.lastBundle != null) {
            TrackSdk.trackTrigger(new DeepLinkBundle(AnalyticsState.lastBundle).params);
            AnalyticsState.lastBundle = null;
            AnalyticsState.lastErrorCode = 10;
        }
        AdSdkFlags.initialized = true;
        TrackSdk.trackTrigger(new GameInfoBundle(GameEngineDetector.detectEngine()).params);
        TrackSdk.trackTrigger(new AdSourceEvent(source).params);

        // The switches the last config answer stored.
        AdConfigHelper.adSecurityEnabled = EncryptSP.getBoolean("offline_ad_enable", false);
        AdConfigHelper.safeTimeSeconds = EncryptSP.getInt("offline_ad_delay_time", 60);
        AdUnitVerifierHolder.verifier.initSecurity(EncryptSP.getBoolean("ad_security_enable", false));
        PsHolder.psHelper.connect();

        passInitGate(manager);
    }

    /**
     * One of the two arrivals the init waits for, the other being the ad source's. Passed on the
     * main thread, where the source callbacks pass it too.
     */
    private static void passInitGate(GameAdManager manager) {
        manager.handler.post(() -> {
            if (GameAdManager.adMobInitialized) {
                GameAdLog.logDebug("GAD_Info", "Init sdk config complete.");
                GameAdManager.reportLaunch(manager);
                manager.notifyInitState(200);
            } else {
                GameAdManager.adMobInitialized = true;
            }
        });
    }
}
