/*
 * Holds the ad configuration in static fields (source type, show and preload switches, banner
 * refresh time and per-network preload lists) and keeps it in step with the server. getAdConfig
 * parses the config cached in EncryptSP under sp.key.adconfig and queues fetchConfig, which builds
 * an encrypted AdConfigRequest and sends it through RequestApi.syncAdConfig to an
 * AdConfigCallback. requestConfig does the same when the network listener sees a connection, and
 * requestState gates both. A local hit source type wins over the server's sourceType through
 * updateLocalAdConfig, and saveConfigSwitches stores the switches InitTask reads back.
 */
package com.transsion.gamead.adconfig;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import appcontext.AppContextHolder;

import com.google.gson.Gson;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.core.utils.AppInfoUtil;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.BuildConfig;
import com.transsion.gamead.bean.AdConfigRequest;
import com.transsion.gamead.network.NetWorkState;
import com.transsion.gamead.proguard.AbstractAdHelper;
import com.transsion.gamead.proguard.AdUnitVerifierHolder;
import com.transsion.gamead.proguard.CloudConfigListener;
import com.transsion.gamead.proguard.ConnectivityHolder;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.LocalAdConfigHolder;
import com.transsion.gamead.proguard.NetWorkMonitor;
import com.transsion.gamead.proguard.NetWorkStateListener;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.httprequest.RequestApi;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ApplySharedPref")
public class AdConfigHelper {
    /**
     * Filled lazily by getStoredConfig from sp.key.adconfig; while it is null or empty, storage is
     * read again on each call.
     */
    private static String cachedConfig;
    /**
     * 0 lets fetchConfig or requestConfig start a request, and 1 makes them do nothing. It goes
     * back to 0 here only when the request cannot be built.
     */
    static volatile int requestState;

    /**
     * Starts at 2, which getAdSourceName calls admob, until getAdConfig or updateLocalAdConfig
     * changes it.
     */
    private static int adSourceType = 2;
    /**
     * getAdSwitch is true only while this is 1.
     */
    private static int outOpen = 1;
    /**
     * A value of 2 makes both preload checks pass and turns banner refresh off (0).
     */
    private static int loadOpen = 1;
    /**
     * Holds the config's adRefresh seconds times 1000, so 30 gives 30000.
     */
    private static int bannerRefreshMillis = 0;
    /**
     * The raw adSource string from the stored config, which getAdUnitConfig returns as is.
     */
    private static String adUnitConfig = "";
    /**
     * Network names such as "wifi" or "4G" on which interstitial preloading is refused;
     * preloadVideos does the same for rewarded ads.
     */
    private static final ArrayList preloadImages = new ArrayList();
    private static final ArrayList preloadVideos = new ArrayList();

    static int requestEndCount;

    public static volatile boolean autoLoad = false;
    public static volatile boolean offlineAdSwitch = false;
    public static volatile int safeTimeSeconds = 60;
    /**
     * Once true, fallbackToLocalConfig asks for nothing more.
     */
    private static volatile boolean configFallbackRequested = false;
    /**
     * Set to 1 when getAdConfig takes the source type from the server config; otherwise it is left
     * as it was.
     */
    public static int configFrom = 0;
    /**
     * Set by preloadHs (false for the release env, true for any other) and passed to TAdManager as
     * testDevice.
     */
    private static boolean testDevice = false;

    static void preloadHs() {
        // Runs only when preload_hs was never stored and no server config is cached, so the
        // source-1 SDK starts early only before a config has been saved.
        if (EncryptSP.getInt("preload_hs", -1) == -1 && TextUtils.isEmpty(getStoredConfig())) {
            String hsAppId = "";
            InputStream stream = null;
            try {
                stream = AppContextHolder.getContext().getAssets().open("game_sdk_config.json");
                // The buffer is sized from available() and filled by a single read.
                int size = stream.available();
                byte[] buffer = new byte[size];
                stream.read(buffer);
                stream.close();
                String json = new String(buffer);
                JSONObject root = new JSONObject(json);
                String env = GameCoreInitializer.get().env;
                // A missing env is treated as release, which reads the online section just as
                // InitTask does.
                if (TextUtils.isEmpty(env)) {
                    env = "release";
                }
                if ("release".equals(env)) {
                    env = "online";
                    testDevice = false;
                } else {
                    testDevice = true;
                }
                JSONObject envConfig = root.getJSONObject(env);
                hsAppId = envConfig.optString("HS_app_id", "");
            } catch (Exception e) {
                GameAdLog.logError("GAD_Info", "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!TextUtils.isEmpty(hsAppId)) {
                GameAdLog.logDebug("GAD_Info", "Preload hs while get ad config.");
                long startTime = System.currentTimeMillis();
                // CloudConfigListener gets startTime to time this early init.
                TAdManager.init(GameCoreInitializer.get().application,
                        new TAdManager.AdConfigBuilder()
                                .setAppId(hsAppId)
                                .testDevice(testDevice)
                                .setDebug(GameCoreInitializer.get().debuggable)
                                .setMuteVideo(true)
                                .setRewardedCompletionToastEnabled(false)
                                .setCloudCompleteListener(new CloudConfigListener(startTime))
                                .build());
            } else {
                GameAdLog.logError("GAD_Info", "Can not get hs app id, please check.");
            }
        }
    }

    public static boolean canInterstitialPreload() {
        // With loadOpen 2 preloading is always allowed; otherwise it is refused when the current
        // network matches any listed entry. For example, the list ["2G", "3G"] gives false on 3G
        // and true on wifi, and an empty list gives true.
        if (loadOpen == 2) {
            return true;
        }
        Iterator iterator = preloadImages.iterator();
        while (iterator.hasNext()) {
            String item = (String) iterator.next();
            if (matchesNetwork(item)) {
                return false;
            }
        }
        return true;
    }

    public static boolean canRewardPreload() {
        // Follows the same rule as canInterstitialPreload, read from preloadVideos.
        if (loadOpen == 2) {
            return true;
        }
        Iterator iterator = preloadVideos.iterator();
        while (iterator.hasNext()) {
            String item = (String) iterator.next();
            if (matchesNetwork(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Kept as one instance, so registerNetworkListener's contains check and
     * unregisterNetworkListener's remove find the same object.
     */
    private static final NetWorkStateListener networkListener = state -> onNetworkChanged(state);

    private static void onNetworkChanged(NetWorkState state) {
        if (state.hasConnection()) {
            // A connection triggers a request only when none is marked running; requestConfig then
            // queues the work on TaskExecutor.
            if (requestState == 0) {
                GameCoreInitializer.get().executor.execute(() -> requestConfig());
            }
        }
    }

    static void fetchConfig(SourceRequestEvent tracker) {
        if (requestState == 0) {
            // Marks a request as running before it is queued, so a second call waits; reset to 0
            // when the request can not be built
            requestState = 1;
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    GameCoreInitializer initializer = GameCoreInitializer.get();
                    AdConfigRequest request = new AdConfigRequest();
                    request.app_key = initializer.appKey;
                    request.model = Build.MODEL;
                    request.brand = Build.BRAND;
                    request.app_ver = "" + AppInfoUtil.getAppVersion();
                    request.app_pkg = AppInfoUtil.getPackageName();
                    request.android_ver = "" + Build.VERSION.SDK_INT;
                    request.mcc = "" + initializer.application.getResources().getConfiguration().mcc;
                    request.lang = Locale.getDefault().getLanguage();
                    request.version_name = BuildConfig.SDK_VERSION_NAME;
                    request.country_code = Locale.getDefault().getCountry();

                    // AdvertisingIdClient.getAdvertisingIdInfo blocks and refuses the main thread.
                    // adId0 only decides which log line is written, the value sent as gaid is
                    // adId1, and each stays "" if its lookup throws.
                    String adId0 = "";
                    try {
                        adId0 = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext()).getId();
                    } catch (Exception e) {
                    }
                    String adId1 = "";
                    try {
                        adId1 = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext()).getId();
                    } catch (Exception e) {
                    }

                    request.gaid = adId1;
                    request.version_type = 1;
                    if (!TextUtils.isEmpty(adId0)) {
                        GameAdLog.logDebug("GAD_Info", "Get the device gaid = " + adId0);
                    } else {
                        GameAdLog.logWarn("GAD_Info", "Can not get the device gaid");
                    }

                    // offVersion is -1 unless LocalAdConfigInfo holds JSON with a version:
                    // {"version":3} sends 3, while unparsable text sends -1 and logs an error.
                    request.offVersion = -1;
                    String localInfo = EncryptSP.getString("LocalAdConfigInfo", "");
                    if (!TextUtils.isEmpty(localInfo)) {
                        try {
                            JSONObject json = new JSONObject(localInfo);
                            request.offVersion = json.optInt("version", -1);
                        } catch (Exception e) {
                            GameAdLog.logError("GAD_Info", "Can not get local ad conifg version.");
                        }
                    }

                    String dataJson = "Request info = " + new Gson().toJson(request);
                    // The full request, gaid included, is printed only when secretEnabled is on.
                    if (GameAdLog.secretEnabled) {
                        Log.println(Log.INFO, "GAD_SECRET", dataJson);
                    }

                    GcmEncryptResult result = DataParse.requestFormat(request);
                    // If the request cannot be built, requestState goes back to 0 so the next
                    // trigger can retry. On success it stays 1 here.
                    if (result != null) {
                        // A null tracker skips the start event but the request is still sent.
                        if (tracker != null) {
                            TrackSdk.trackTrigger(tracker.recordSourceRequest("start", "").params);
                        }
                        GameAdLog.logDebug("GAD_Process", "Request sync service config. The base url = " + HostEnv.getHost());
                        // AdConfigCallback receives the reply along with the same tracker.
                        RequestApi.syncAdConfig(result.requestFormat, new AdConfigCallback(tracker));
                    } else {
                        requestState = 0;
                    }
                }
            });
        }
    }

    static void saveConfigSwitches(JSONObject root) {
        // Only "1" or "0" change the stored offline switch; other values keep it. Any non-empty
        // hook_enable other than "1" turns security off (for example "2" gives false) and is
        // applied to the verifier at once.
        JSONObject configs = root.optJSONObject("configs");
        if (configs != null) {
            String offline = configs.optString("offline_ad_enable");
            if (!TextUtils.isEmpty(offline)) {
                if ("1".equals(offline)) {
                    EncryptSP.putBoolean("offline_ad_enable", true);
                } else if ("0".equals(offline)) {
                    EncryptSP.putBoolean("offline_ad_enable", false);
                }
            }

            String hookEnable = configs.optString("hook_enable");
            if (!TextUtils.isEmpty(hookEnable)) {
                boolean enabled = "1".equals(hookEnable);
                EncryptSP.putBoolean("ad_security_enable", enabled);
                AdUnitVerifierHolder.verifier.initSecurity(enabled);
            }
        }

        // A missing safeTime gives 60, and a value at or below 0 is replaced by 60: -5 stores 60
        // and 30 stores 30. InitTask reads it back as safeTimeSeconds.
        int safeTime = root.optInt("safeTime", 60);
        if (safeTime <= 0) {
            safeTime = 60;
        }
        EncryptSP.putInt("offline_ad_delay_time", safeTime);
    }

    public static void getAdConfig(SourceRequestEvent tracker) {
        // Throws if the calling thread already holds the class lock, before any work is done.
        if (Thread.holdsLock(AdConfigHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }

        String config;
        synchronized (AdConfigHelper.class) {
            // The stored config is read and the server fetch queued under the class lock; parsing
            // happens after the lock is released.
            config = getStoredConfig();

            // The fetch is queued on SingleThreadPoolUtil, and fetchConfig then queues its own
            // work on TaskExecutor, so this call never waits for the network.
            SingleThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    fetchConfig(tracker);
                }
            });

            GameAdLog.logDebug("GAD_Process", "Get adconfig from storage is " + config);
        }

        // An empty store keeps the defaults, or the values from an earlier parse.
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                GameAdLog.logDebug("GAD_Process", "Parse ad config data = " + config);

                // A local source type takes priority over the server's sourceType. configFrom 1
                // marks that the server value was used.
                if (LocalAdConfigHolder.config.hitSourceType == null) {
                    // getInt throws on a missing key and the catch stops parsing there, so fields
                    // set before the failure keep their new values. A config without loadOpen
                    // updates adSourceType, adUnitConfig and outOpen but leaves loadOpen, the
                    // refresh time and the lists as they were.
                    int configType = json.getInt("sourceType");
                    adSourceType = configType;
                    GameAdLog.logDebug("GAD_Info", "Use default server configuration =" + configType);
                    configFrom = 1;
                } else {
                    // adSourceType is not changed here; the hit value is applied by
                    // updateLocalAdConfig, which InitTask calls right after this.
                    GameAdLog.logDebug("GAD_Info", "Use higher priority ad source configuration =" + adSourceType);
                }

                GameAdLog.logDebug("GAD_Info", "Update source type is " + adSourceType);
                adUnitConfig = json.getString("adSource");
                outOpen = json.getInt("outOpen");
                loadOpen = json.getInt("loadOpen");
                bannerRefreshMillis = json.getInt("adRefresh") * 1000;

                JSONArray images = json.optJSONArray("preloadImage");
                if (images != null) {
                    // Entries are added to the list as it stands. Repeated names do not change the
                    // preload checks, which look for any match.
                    for (int i = 0; i < images.length(); i++) {
                        preloadImages.add(images.getString(i));
                    }
                }

                JSONArray videos = json.optJSONArray("preloadVideo");
                if (videos != null) {
                    for (int i = 0; i < videos.length(); i++) {
                        preloadVideos.add(videos.getString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                GameAdLog.logError("GAD_Info", "Parse ad config error. The error message = " + e.getMessage());
            }
        } else {
            GameAdLog.logDebug("GAD_Info", "Load config in local.");
        }
    }

    public static int getAdSource() {
        return adSourceType;
    }

    public static String getAdSourceName() {
        // Source numbers 2, 3 and 1 map to admob, topon and tornetra; any other value reads "not
        // init".
        if (getAdSource() == 2) return "admob";
        if (getAdSource() == 3) return "topon";
        if (getAdSource() == 1) return "tornetra";
        return "not init";
    }

    public static boolean getAdSwitch() {
        return outOpen == 1;
    }

    public static String getAdUnitConfig() {
        return adUnitConfig;
    }

    public static int getBannerRefreshTime() {
        // loadOpen 2 turns refresh off whatever adRefresh holds.
        if (loadOpen == 2) {
            return 0;
        }
        return bannerRefreshMillis;
    }

    static boolean matchesNetwork(String type) {
        // Names are compared exactly, so "wifi" matches WIFI but "WiFi" does not. Every non-match
        // logs the poor-network warning, even when the device is connected on another type.
        NetWorkState state = ConnectivityHolder.monitor.state;
        if (state == NetWorkState.WIFI && type.equals("wifi")) {
            return true;
        }
        if (state == NetWorkState.NET_5G && type.equals("5G")) {
            return true;
        }
        if (state == NetWorkState.NET_4G && type.equals("4G")) {
            return true;
        }
        if (state == NetWorkState.NET_3G && type.equals("3G")) {
            return true;
        }
        if (state == NetWorkState.NET_2G && type.equals("2G")) {
            return true;
        }
        GameAdLog.logWarn("GAD_Process", "Poor network connectivity");
        return false;
    }

    static void unregisterNetworkListener() {
        // Both methods lock the same interned string literal, so adding and removing the listener
        // never interleave, and the contains check keeps the listener in the list once.
        synchronized ("AdConfig") {
            ConnectivityHolder.monitor.listeners.remove(networkListener);
        }
    }

    static void registerNetworkListener() {
        synchronized ("AdConfig") {
            NetWorkMonitor monitor = ConnectivityHolder.monitor;
            NetWorkStateListener listener = networkListener;
            if (!monitor.listeners.contains(listener)) {
                monitor.listeners.add(listener);
            }
        }
    }

    static void fallbackToLocalConfig() {
        // The offline config is requested from PsHolder only on the first call; later calls
        // neither log nor request anything.
        if (!configFallbackRequested) {
            configFallbackRequested = true;
            GameAdLog.logDebug("GAD_Process", "Request local ad config from pa while connect service fail.");
            PsHolder.psHelper.requestOfflineConfig();
        }
    }

    private static void requestConfig() {
        // Sends the same request as fetchConfig with a fresh tracker, so the start event is always
        // tracked.
        SourceRequestEvent tracker = new SourceRequestEvent();
        if (requestState == 0) {
            // Marks a request as running before it is queued, so a second call waits; reset to 0
            // when the request can not be built
            requestState = 1;
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    GameCoreInitializer initializer = GameCoreInitializer.get();
                    AdConfigRequest request = new AdConfigRequest();
                    request.app_key = initializer.appKey;
                    request.model = Build.MODEL;
                    request.brand = Build.BRAND;
                    request.app_ver = "" + AppInfoUtil.getAppVersion();
                    request.app_pkg = AppInfoUtil.getPackageName();
                    request.android_ver = "" + Build.VERSION.SDK_INT;
                    request.mcc = "" + initializer.application.getResources().getConfiguration().mcc;
                    request.lang = Locale.getDefault().getLanguage();
                    request.version_name = BuildConfig.SDK_VERSION_NAME;
                    request.country_code = Locale.getDefault().getCountry();

                    String adId0 = "";
                    try {
                        adId0 = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext()).getId();
                    } catch (Exception e) {
                    }
                    String adId1 = "";
                    try {
                        adId1 = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext()).getId();
                    } catch (Exception e) {
                    }

                    request.gaid = adId1;
                    request.version_type = 1;
                    if (!TextUtils.isEmpty(adId0)) {
                        GameAdLog.logDebug("GAD_Info", "Get the device gaid = " + adId0);
                    } else {
                        GameAdLog.logWarn("GAD_Info", "Can not get the device gaid");
                    }

                    request.offVersion = -1;
                    String localInfo = EncryptSP.getString("LocalAdConfigInfo", "");
                    if (!TextUtils.isEmpty(localInfo)) {
                        try {
                            JSONObject json = new JSONObject(localInfo);
                            request.offVersion = json.optInt("version", -1);
                        } catch (Exception e) {
                            GameAdLog.logError("GAD_Info", "Can not get local ad conifg version.");
                        }
                    }

                    String dataJson = "Request info = " + new Gson().toJson(request);
                    if (GameAdLog.secretEnabled) {
                        Log.println(Log.INFO, "GAD_SECRET", dataJson);
                    }

                    GcmEncryptResult result = DataParse.requestFormat(request);
                    if (result != null) {
                        if (tracker != null) {
                            TrackSdk.trackTrigger(tracker.recordSourceRequest("start", "").params);
                        }
                        GameAdLog.logDebug("GAD_Process", "Request sync service config. The base url = " + HostEnv.getHost());
                        RequestApi.syncAdConfig(result.requestFormat, new AdConfigCallback(tracker));
                    } else {
                        requestState = 0;
                    }
                }
            });
        }
    }

    private static synchronized String getStoredConfig() {
        // Once a non-empty value is cached, it is returned without rereading storage, even if
        // EncryptSP changes later.
        if (TextUtils.isEmpty(cachedConfig)) {
            cachedConfig = EncryptSP.getString("sp.key.adconfig", null);
        }
        return cachedConfig;
    }

    public static void updateLocalAdConfig() {
        // A non-null hit source type from the local config replaces adSourceType; null keeps the
        // current value.
        Integer localData = LocalAdConfigHolder.config.hitSourceType;
        if (localData != null) {
            adSourceType = localData;
        }
    }

    static class ConfigSyncTask implements Runnable {
        AbstractAdHelper helper;
        final int source;
        final Object config;

        ConfigSyncTask(AbstractAdHelper helper, int source, Object config) {
            this.source = source;
            this.config = config;
        }

        @Override
        public void run() {
            throw null;
        }
    }
}
