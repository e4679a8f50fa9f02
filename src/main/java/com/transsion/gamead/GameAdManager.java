/*
 * Holds the ad SDK's per-app state (app and unit ids for the chosen ad source, init state and
 * timing) and runs initialisation. InitTask reads the env's section of game_sdk_config.json,
 * settles the source through AdConfigHelper, fills the ids with loadAppConfig and loadUnitIds, and
 * starts the source SDK. Init completes only after two arrivals at the gate on the static
 * firstInitPartDone, InitTask's own and the source's; the second reports the launch and calls
 * notifyInitState(200). notifyInitState hands 200 or 400 to the static initListener through the
 * main-looper handler, while reportInitTimes and reportLaunch send tracking events with counters
 * kept in EncryptSP.
 */
package com.transsion.gamead;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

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
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

public final class GameAdManager {
    /**
     * Static, so one listener serves every manager; notifyInitState reads it under the
     * GameAdManager.class lock and posts nothing while it is null.
     */
    public static InitListener initListener;
    public String adAppId;
    public long launchTimeMillis;
    /**
     * Bound to the main looper, so the state message notifyInitState sends is handled on the main
     * thread.
     */
    public static final InitStateHandler mainHandler = new InitStateHandler(Looper.getMainLooper());
    public volatile boolean stateReady;
    /**
     * Stays -1 until notifyInitState first runs; volatile so a state set on a background thread is
     * seen by other threads.
     */
    public volatile int initState = -1;
    public boolean inited = false;
    public String topOnAppKey;
    public boolean adSourceReady = false;
    /**
     * Written by AdMobInitListener or, for sources without a completion callback, by InitTask;
     * reportLaunch sends it in the launch event.
     */
    public long adSourceInitCostMillis = 0L;
    public String bannerUnitId;
    public String interstitialUnitId;
    public String nativeUnitId;
    public String appOpenUnitId;
    public String rewardInterstitialUnitId;
    /**
     * Holds google_app_id, TopOn_app_id or HS_app_id, depending on the source loadAppConfig saw.
     */
    public String adSourceAppId;
    public String rewardUnitId;
    public Application application;
    /**
     * InitTask's passInitGate posts onto this handler, so it must be set before InitTask runs.
     */
    public Handler handler;
    public boolean sdkReady;
    public boolean configLoaded;
    /**
     * Set by the first of the two parts init waits for (InitTask and the ad source); the second
     * ends init.
     */
    public static boolean firstInitPartDone = false;
    /**
     * Empty until InitTask fails to read its config section; it then holds the message that was
     * logged.
     */
    public static String initFailReason = "";
    public List adSources;
    public boolean debuggable;
    /**
     * The caller's master switch for ads; AdManager.isAdEnabled also needs the config's switch.
     */
    public boolean totalSwitch = true;
    public boolean testMode;
    public String env;
    /**
     * InitTask calls isEmpty on this list when the source is AdMob, so it has to be non-null
     * before init.
     */
    public List<String> testDeviceIds;

    /**
     * Source numbers follow getAdSourceName: 2 is AdMob, 3 is TopOn and 1 is tornetra. Any other
     * value leaves adSourceAppId unchanged.
     */
    public final void loadAppConfig(JSONObject config) {
        // appKey goes onto the shared GameCoreInitializer, where AdConfigHelper's fetchConfig
        // reads it as request.app_key.
        GameCoreInitializer sdkManager = GameCoreInitializer.get();
        sdkManager.appKey = config.optString("appkey");

        // Read at call time, so InitTask calls this only after getAdConfig and updateLocalAdConfig
        // have settled the source.
        int sourceType = AdConfigHelper.getAdSource();
        if (sourceType == 2) {
            adSourceAppId = config.optString("google_app_id");
            String appId = null;
            Context context = application;
            try {
                PackageManager pm = context.getPackageManager();
                // A missing package leaves appId null, which lands in the first error branch
                // below.
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    appId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }

            // The mismatch check runs only when both ids are non-empty: config "a" with manifest
            // "b" logs two errors, while an empty config id with manifest "b" logs nothing.
            if (TextUtils.isEmpty(appId)) {
                GameAdLog.logError("GAD_Info", "Can not get google application id, please check if it is correct.");
            } else if (!TextUtils.isEmpty(adSourceAppId) && !adSourceAppId.equals(appId)) {
                GameAdLog.logError("GAD_Info", "The APPLICATION_ID is not configured correctly. Please check if the value of the game_sdk_config.json field is used in the AndroidManifest.xml file.");
                GameAdLog.logError("GAD_Info", "The APPLICATION_ID in AndroidManifest.xml is " + appId);
            }
        } else if (sourceType == 3) {
            // For TopOn, adSourceAppId holds the TopOn app id.
            adSourceAppId = config.optString("TopOn_app_id");
            topOnAppKey = config.optString("TopOn_app_key");
        } else if (sourceType == 1) {
            adSourceAppId = config.optString("HS_app_id");
        }

        // Both push values are copied only when tpush_appid exists; a missing tpush_appkey then
        // becomes the empty string.
        if (config.has("tpush_appid")) {
            sdkManager.tpushAppId = config.optString("tpush_appid");
            sdkManager.tpushAppKey = config.optString("tpush_appkey");
        }
        GameAdLog.logDebug("GAD_Info", "Get the app key = " + sdkManager.appKey + ",appId = " + adSourceAppId);
    }

    /**
     * Returns b unless it is null or empty, otherwise a: ("x", "y") gives "y" and ("x", "") gives
     * "x".
     */
    public static String firstNonEmpty(String a, String b) {
        return TextUtils.isEmpty(b) ? a : b;
    }

    public static void reportLaunch(GameAdManager manager) {
        // The duration is measured from launchTimeMillis, and first_launch reads -1 when it was
        // never stored.
        long duration = System.currentTimeMillis() - manager.launchTimeMillis;
        int launchFlag = EncryptSP.getInt("first_launch", -1);
        TrackSdk.trackTrigger(new AdSourceEvent(duration, launchFlag, manager.adSourceReady, manager.adSourceInitCostMillis).params);
    }

    public static void reportInitTimes(GameAdManager manager, long costMillis, int success, int sourceType) {
        // Only sources 2 and 1 have a counter; any other source, such as 3, returns here without
        // counting or tracking.
        String key = "";
        if (sourceType == 2) {
            key = "AdMobInitTimes";
        } else if (sourceType == 1) {
            key = "HsInitTimes";
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        int previous = EncryptSP.getInt(key, -1);
        // The stored count grows by one per init and starts at 1 when absent, so a stored 4
        // becomes 5.
        int current = previous == -1 ? 1 : previous + 1;
        EncryptSP.putInt(key, current);
        TrackSdk.trackTrigger(new AdSourceEvent(costMillis, sourceType, current, success).params);
    }

    public final void loadUnitIds(JSONObject config) {
        // The verifier gets the whole config whatever the source. The fields below take only the
        // selected source's keys, as "" when a key is missing, and an unknown source leaves them
        // as they were.
        AdUnitVerifierHolder.verifier.updateUnitIds(config);
        int sourceType = AdConfigHelper.getAdSource();

        if (sourceType == 2) {
            bannerUnitId = config.optString("BannerUnitId");
            interstitialUnitId = config.optString("InterstitialUnitId");
            rewardUnitId = config.optString("RewardUnitId");
            nativeUnitId = config.optString("NativeUnitId");
            appOpenUnitId = config.optString("AppOpenUnitId");
            rewardInterstitialUnitId = config.optString("RewardInterstitialUnitId");
        } else if (sourceType == 3) {
            bannerUnitId = config.optString("TopOn_BannerUnitId");
            interstitialUnitId = config.optString("TopOn_InterstitialUnitId");
            rewardUnitId = config.optString("TopOn_RewardUnitId");
            nativeUnitId = config.optString("TopOn_NativeUnitId");
            appOpenUnitId = config.optString("TopOn_AppOpenUnitId");
            rewardInterstitialUnitId = config.optString("TopOn_RewardInterstitialUnitId");
        } else if (sourceType == 1) {
            bannerUnitId = config.optString("HS_BannerUnitId");
            interstitialUnitId = config.optString("HS_InterstitialUnitId");
            rewardUnitId = config.optString("HS_RewardUnitId");
            nativeUnitId = config.optString("HS_NativeUnitId");
            appOpenUnitId = config.optString("HS_AppOpenUnitId");
            rewardInterstitialUnitId = config.optString("HS_RewardInterstitialUnitId");
        }
    }

    public final void notifyInitState(int state) {
        // Every state is stored, but only 200 (init finished) and 400 (config unreadable) are
        // posted; without a listener the state is only recorded.
        this.initState = state;
        if (200 == state || 400 == state) {
            synchronized (GameAdManager.class) {
                if (initListener != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", state);
                    msg.setData(bundle);
                    mainHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * The init job AdInitializer runs on the game-core background thread: reads the env's section of
     * game_sdk_config.json, decides the ad source, initialises it and passes the init gate once for
     * itself. An unreadable config ends init with 400 and the reason in initFailReason.
     */
    static final class InitTask implements Runnable {
        final GameAdManager manager;

        InitTask(GameAdManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            // Release reads the "online" section, any other env the section named after it.
            String section = "release".equals(manager.env) ? "online" : manager.env;
            // getJSONObject throws when the section is missing, so a missing file, bad JSON or an
            // absent section all land in the catch.
            JSONObject config;
            // On failure this run returns before passing the init gate, so it never sends state
            // 200.
            try (InputStream stream = manager.application.getAssets().open("game_sdk_config.json")) {
                config = new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONObject(section);
            } catch (Exception e) {
                initFailReason = "Can not read the \"" + section
                        + "\" config of game_sdk_config.json: " + e.getMessage();
                GameAdLog.logError("GAD_Info", initFailReason);
                manager.notifyInitState(400);
                return;
            }

            // The stored server config decides the source, a hit local config wins over it.
            AdConfigHelper.getAdConfig(new SourceRequestEvent());
            // getAdConfig applies the stored config synchronously and only queues the server
            // fetch, so the source picked below comes from storage or the local override.
            AdConfigHelper.updateLocalAdConfig();
            // Both loaders pick their keys by getAdSource, so they must run after the source is
            // settled.
            manager.loadAppConfig(config);
            manager.loadUnitIds(config);

            int source = AdConfigHelper.getAdSource();
            // Taken just before the source starts; AdMobInitListener and CloudConfigCallback both
            // receive it to measure init cost.
            long start = System.currentTimeMillis();
            GameAdLog.logInfo("GAD_Info", "Init ad source " + AdConfigHelper.getAdSourceName());
            if (source == 2) {
                // Test device ids are applied only for AdMob, and only when the list has entries.
                if (!manager.testDeviceIds.isEmpty()) {
                    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                            .setTestDeviceIds(manager.testDeviceIds).build());
                }
                MobileAds.initialize(manager.application, new AdMobInitListener(manager, start));
            } else if (source == 1) {
                TAdManager.init(manager.application, new TAdManager.AdConfigBuilder()
                        .setAppId(manager.adSourceAppId)
                        .testDevice(manager.testMode)
                        .setDebug(manager.debuggable)
                        .setMuteVideo(true)
                        .setRewardedCompletionToastEnabled(false)
                        .setCloudCompleteListener(new CloudConfigCallback(manager, start))
                        .build());
            } else {
                // TopOn gets the app id and app key that loadAppConfig stored.
                if (source == 3) {
                    ATSDK.init(manager.application, manager.adSourceAppId, manager.topOnAppKey);
                } else {
                    GameAdLog.logError("GAD_Info", "Unknown ad source " + source + ", no ad source is initialised.");
                }
                // This source gives no completion callback, so its side of the gate is passed here.
                manager.adSourceInitCostMillis = System.currentTimeMillis() - start;
                passInitGate(manager);
            }

            AnalyticsState.lastAdType = 10;
            // A bundle waiting in AnalyticsState is tracked and then cleared, so it is sent only
            // once.
            if (AnalyticsState.lastBundle != null) {
                TrackSdk.trackTrigger(new DeepLinkBundle(AnalyticsState.lastBundle).params);
                AnalyticsState.lastBundle = null;
                AnalyticsState.lastErrorCode = 10;
            }
            AdSdkFlags.initialized = true;
            TrackSdk.trackTrigger(new GameInfoBundle(GameEngineDetector.detectEngine()).params);
            TrackSdk.trackTrigger(new AdSourceEvent(source).params);

            // The switches the last config answer stored.
            AdConfigHelper.offlineAdSwitch = EncryptSP.getBoolean("offline_ad_enable", false);
            // These keys are written by AdConfigHelper.saveConfigSwitches; false and 60 apply when
            // nothing was stored.
            AdConfigHelper.safeTimeSeconds = EncryptSP.getInt("offline_ad_delay_time", 60);
            AdUnitVerifierHolder.verifier.initSecurity(EncryptSP.getBoolean("ad_security_enable", false));
            PsHolder.psHelper.connect();

            // For TopOn or an unknown source both arrivals come from this run. The earlier
            // passInitGate post sets firstInitPartDone, and this one, queued after it on the same
            // handler, reports the launch and sends 200.
            passInitGate(manager);
        }

        /**
         * One of the two arrivals the init waits for, the other being the ad source's. Passed on the
         * main thread, where the source callbacks pass it too.
         */
        private static void passInitGate(GameAdManager manager) {
            // The check and the set run on the handler's thread, so two posted arrivals are
            // handled one after the other.
            manager.handler.post(() -> {
                if (firstInitPartDone) {
                    GameAdLog.logDebug("GAD_Info", "Init sdk config complete.");
                    reportLaunch(manager);
                    manager.notifyInitState(200);
                } else {
                    firstInitPartDone = true;
                }
            });
        }
    }
}
