/*
 * Starts the game ad SDK once in the main process and sets a WebView data directory suffix in
 * other processes. init reads its settings from a Builder and stores them in the shared
 * GameAdManager held by AdRuntimeConfig. It then records a first-launch flag, registers a network
 * callback and sends an initStart analytics event. Next it sets up the core layer and hands the
 * rest of the work to GameAdManager.InitTask on a single background thread. Finally it registers a
 * list of full-screen ad activity class names and lifecycle callbacks. initState is the shared
 * progress marker: init sets it to 100, isInitialized checks for 200, and setInitListener replays
 * the result when the state is 200 or 400.
 */
package com.transsion.gamead;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.analytics.ActivityWhitelistCallbacks;
import com.transsion.gamead.analytics.RiskManager;
import com.transsion.gamead.proguard.ActivityTracker;
import com.transsion.gamead.proguard.AdSwitches;
import com.transsion.gamead.proguard.AdSessionState;
import com.transsion.gamead.proguard.AnalyticsHolder;
import com.transsion.gamead.proguard.ConnectivityHolder;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.NetWorkMonitor;
import com.transsion.gamead.proguard.NetWorkMonitorCallback;
import com.transsion.gamead.proguard.ProcessUtils;
import com.transsion.gamead.proguard.WeakActivityHolder;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appcontext.AppContextHolder;

public class AdInitializer {

    private static final ArrayList testDeviceIds;

    static {
        testDeviceIds = new ArrayList();
    }

    /**
     * Call this before the three-argument init so the id is part of the list that init passes on.
     * Duplicates and nulls are stored as given.
     */
    public static void addTestDevice(String deviceId) {
        testDeviceIds.add(deviceId);
    }

    /**
     * The SDK setup is skipped outside the main process. inited makes only the first
     * main-process call take effect.
     */
    public static void init(final AdInitializer.Builder builder) {
        if (ProcessUtils.isMainProcess(builder.application)) {
            GameAdManager manager = AdRuntimeConfig.gameAdManager;
            Log.i("GAD_Info", "Call init game ad sdk.");
            if (manager.inited) {
                Log.e("GAD_Info", "You should not call init twice! Please check your code.");
            } else {
                // The flag is set before the application check below, so a call that fails that
                // check still uses up the single allowed init.
                manager.inited = true;
                if (builder.getApplication() == null) {
                    Log.e("GAD_Info", "Application must not be null!");
                } else {
                    // initState 100 marks init as begun but not finished. setInitListener does not
                    // deliver anything immediately while the state is 100.
                    manager.launchTimeMillis = System.currentTimeMillis();
                    manager.initState = 100;
                    EncryptSP.init(builder.getApplication());
                    // The stored value is -1 only if the key has never been written. On the first
                    // launch the flag is stored as 0, and on every later init it is overwritten
                    // with 1. For example, launch one reads -1 and writes 0, launch two reads 0
                    // and writes 1, and launch three reads 1 and writes 1.
                    if (EncryptSP.getInt("first_launch", -1) == -1) {
                        EncryptSP.putInt("first_launch", 0);
                    } else {
                        EncryptSP.putInt("first_launch", 1);
                    }
                    AppContextHolder.attach(builder.getApplication());

                    // 监听网络状态
                    NetWorkMonitor monitor = ConnectivityHolder.monitor;
                    Context appContext = builder.getApplication();
                    // Without ACCESS_NETWORK_STATE no callback is registered and
                    // monitor.connectivityManager is left untouched. Network changes are then
                    // never reported to the monitor.
                    if (appContext.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE")
                            == PackageManager.PERMISSION_GRANTED) {
                        monitor.connectivityManager =
                                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // The request asks for internet capability over either Wi-Fi or cellular.
                        // Multiple transport types in a NetworkRequest match a network that has
                        // any one of them.
                        NetworkRequest request = new NetworkRequest.Builder()
                                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                                .build();
                        NetWorkMonitorCallback callback = new NetWorkMonitorCallback(monitor);
                        monitor.connectivityManager.registerNetworkCallback(request, callback);
                    }

                    boolean isTestEnv = "test".equals(builder.getEnv());
                    TrackSdk.init(new TrackSdk.Builder(builder.getApplication()).setTestEnv(isTestEnv));
                    AdSessionState.packageName = builder.getApplication().getPackageName();
                    try {
                        // If the package lookup fails, versionName keeps whatever value it already
                        // had. The initStart event is still sent with that value.
                        AdSessionState.versionName = builder.getApplication().getPackageManager()
                                .getPackageInfo(AdSessionState.packageName, 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Builds the initStart analytics event. It carries the session start time,
                    // package, app version and ad SDK version.
                    Bundle bundle = new Bundle();
                    bundle.putString("target", "gamead");
                    bundle.putInt("version_type", 1);
                    bundle.putString("action", "initStart");
                    bundle.putLong("session", AdSessionState.startTime);
                    bundle.putString("apkg", AdSessionState.packageName);
                    bundle.putString("avn", AdSessionState.versionName);
                    bundle.putString("ad_ver", AdVersionUtil.getAdVersion(AppContextHolder.getContext()));
                    String varId = EncryptSP.getString("key_var_id", "");
                    // var_id is sent only when a non-empty value has been stored earlier under
                    // key_var_id.
                    if (!TextUtils.isEmpty(varId)) {
                        bundle.putString("var_id", varId);
                    }
                    TrackSdk.trackTrigger(bundle);

                    manager.application = builder.getApplication();
                    manager.debuggable = builder.isDebuggable();
                    // This can switch debug logging on but never off. Once GameAdLog.debugEnabled
                    // is true, a non-debuggable builder leaves it true.
                    if (!GameAdLog.debugEnabled) {
                        GameAdLog.debugEnabled = manager.debuggable;
                    }
                    manager.totalSwitch = builder.isTotalSwitch();
                    // An existing handler is kept, so the main-thread handler set by an earlier
                    // assignment is reused.
                    if (manager.handler == null) {
                        manager.handler = new Handler(Looper.getMainLooper());
                    }
                    String env = builder.getEnv();
                    // A null or empty env falls back to "release", which is the only value that
                    // keeps testMode false.
                    if (TextUtils.isEmpty(env)) {
                        env = "release";
                    }
                    if (!"release".equals(env)) {
                        manager.testMode = true;
                        GameAdLog.logWarn("GAD_Info",
                                "Test mode!Please remember to switch to release when going online!");
                    }
                    manager.env = env;
                    // A null or empty builder list becomes the shared empty list, so
                    // manager.testDeviceIds is never null after init.
                    if (builder.getTestDeviceIds() != null && !builder.getTestDeviceIds().isEmpty()) {
                        manager.testDeviceIds = Collections.unmodifiableList(builder.getTestDeviceIds());
                    } else {
                        manager.testDeviceIds = Collections.EMPTY_LIST;
                    }
                    GameAdLog.logInfo("GAD_Info",
                            "Show sdk info, mode = 1,version = " + AdVersionUtil.getAdVersion(manager.application)
                                    + ",is debug = " + manager.debuggable + ",env = " + manager.env);
                    // This must come after env, debuggable and handler are settled, because
                    // those values are passed in here.
                    GameCoreInitializer.init(new GameCoreInitializer.Builder(manager.application)
                            .setDebuggable(manager.debuggable)
                            .setEnv(manager.env)
                            .setMainThreadHandler(manager.handler));
                    // InitTask is queued after GameCoreInitializer.init returns, so the background
                    // work starts only after the core layer has been set up. initState is expected
                    // to move from 100 only as a result of that work.
                    SingleThreadPoolUtil.execute(new GameAdManager.InitTask(manager));

                    // 记录广告平台的全屏广告页面
                    RiskManager riskManager = AnalyticsHolder.analytics;
                    // The set is cleared before the class names are added, so it holds exactly the
                    // names listed below.
                    riskManager.reset();
                    Application application = builder.getApplication();
                    if (application != null) {
                        // Each entry is a fully qualified activity class name from an ad network.
                        // ActivityWhitelistCallbacks receives the RiskManager that holds this set.
                        riskManager.adActivities.add("com.vungle.ads.internal.ui.VungleActivity");
                        riskManager.adActivities.add("com.inmobi.ads.rendering.InMobiAdActivity");
                        riskManager.adActivities.add("com.google.android.gms.ads.AdActivity");
                        riskManager.adActivities.add("com.yandex.mobile.ads.common.AdActivity");
                        riskManager.adActivities.add("com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity");
                        riskManager.adActivities.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity");
                        riskManager.adActivities.add("com.mbridge.msdk.reward.player.MBRewardVideoActivity");
                        riskManager.adActivities.add("com.mbridge.msdk.newreward.player.MBRewardVideoActivity");
                        riskManager.adActivities.add("com.mbridge.msdk.activity.MBCommonActivity");
                        riskManager.adActivities.add("com.mbridge.msdk.out.LoadingActivity");
                        riskManager.adActivities.add("com.applovin.adview.AppLovinFullscreenActivity");
                        riskManager.adActivities.add("com.facebook.ads.AudienceNetworkActivity");
                        riskManager.adActivities.add("sg.bigo.ads.api.CompanionAdActivity");
                        riskManager.adActivities.add("com.unity3d.services.ads.adunit.AdUnitActivity");
                        riskManager.adActivities.add("com.unity3d.services.ads.adunit.AdUnitTransparentActivity");
                        riskManager.adActivities.add("com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity");
                        riskManager.adActivities.add("com.unity3d.services.ads.adunit.AdUnitSoftwareActivity");
                        riskManager.adActivities.add("com.unity3d.ads.adplayer.FullScreenWebViewDisplay");
                        riskManager.adActivities.add("jp.maio.sdk.android.AdFullscreenActivity");
                        riskManager.adActivities.add("jp.maio.sdk.android.HtmlBasedAdActivity");
                        riskManager.adActivities.add("com.startapp.sdk.ads.list3d.List3DActivity");
                        riskManager.adActivities.add("com.startapp.sdk.ads.interstitials.OverlayActivity");
                        riskManager.adActivities.add("net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity");
                        riskManager.adActivities.add("net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity");
                        riskManager.adActivities.add("net.pubnative.lite.sdk.rewarded.activity.MraidRewardedActivity");
                        riskManager.adActivities.add("net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity");
                        riskManager.adActivities.add("com.taurusx.tax.ui.TaxVideoActivity");
                        riskManager.adActivities.add("com.taurusx.tax.ui.AppOpenAdActivity");
                        riskManager.adActivities.add("com.taurusx.tax.ui.AppOpenNativeAdActivity");
                        riskManager.adActivities.add("com.taurusx.tax.mraid.MraidVideoPlayerActivity");
                        riskManager.adActivities.add("com.taurusx.tax.ui.TaxWebViewActivity");
                        riskManager.adActivities.add("com.smaato.sdk.rewarded.view.RewardedInterstitialAdActivity");
                        riskManager.adActivities.add("com.smaato.sdk.interstitial.view.InterstitialAdActivity");
                        riskManager.adActivities.add("com.amazon.aps.ads.activity.ApsInterstitialActivity");
                        riskManager.adActivities.add("com.amazon.device.ads.DTBInterstitialActivity");
                        riskManager.adActivities.add("com.kwai.network.framework.adCommon.activity.AllianceEmptyShellActivity");
                        riskManager.adActivities.add("com.kidoz.sdk.api.ui_views.interstitial.KidozAdActivity");
                        riskManager.adActivities.add("com.huawei.openalliance.ad.activity.PPSBridgeActivity");
                        riskManager.adActivities.add("com.huawei.openalliance.ad.activity.PPSLauncherActivity");
                        riskManager.adActivities.add("com.huawei.openalliance.ad.activity.ComplianceActivity");
                        riskManager.adActivities.add("io.bidmachine.nativead.view.VideoPlayerActivity");
                        riskManager.adActivities.add("io.bidmachine.rendering.ad.fullscreen.FullScreenActivity");
                        riskManager.adActivities.add("com.explorestack.iab.mraid.MraidActivity");
                        riskManager.adActivities.add("com.explorestack.iab.mraid.MraidDialogActivity");
                        riskManager.adActivities.add("com.explorestack.iab.vast.activity.VastActivity");
                        riskManager.adActivities.add("com.chartboost.sdk.view.CBImpressionActivity");
                        riskManager.adActivities.add("com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity");
                        riskManager.adActivities.add("com.my.target.common.MyTargetActivity");
                        riskManager.adActivities.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
                        riskManager.adActivities.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
                        riskManager.adActivities.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
                        riskManager.adActivities.add("com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity");
                        riskManager.adActivities.add("io.presage.interstitial.ui.InterstitialAndroid8TransparentActivity");
                        riskManager.adActivities.add("io.presage.interstitial.ui.InterstitialAndroid8RotableActivity");
                        riskManager.adActivities.add("io.presage.interstitial.ui.InterstitialActivity");
                        riskManager.adActivities.add("com.anythink.basead.ui.ATLandscapeTranslucentActivity");
                        riskManager.adActivities.add("com.anythink.basead.ui.ATPortraitTranslucentActivity");
                        riskManager.adActivities.add("com.anythink.core.basead.ui.web.WebLandPageActivity");
                        riskManager.adActivities.add("com.anythink.basead.ui.RewardExitConfirmDialogActivity");
                        riskManager.adActivities.add("com.anythink.basead.ui.activity.ATMixSplashActivity");
                        // Registered on the builder's application. Callbacks apply to activity
                        // lifecycle events from this point on.
                        application.registerActivityLifecycleCallbacks(new ActivityWhitelistCallbacks(riskManager));
                    }

                    // 检测 Tornetra SDK 是否存在
                    try {
                        // The condition is the constant false, so this branch never runs. It only
                        // lets the catch below name ClassNotFoundException.
                        if (false) {
                            throw (ClassNotFoundException) null;
                        }
                        // Reading the static field forces HisavanaSplashActivity to load.
                        // splashActive becomes true only if the read returns.
                        int splashFlag = HisavanaSplashActivity.A;
                        WeakActivityHolder.splashActive = true;
                    } catch (ClassNotFoundException e) {
                        WeakActivityHolder.splashActive = false;
                    }
                    AdRuntimeConfig.gameAdManager.application.registerActivityLifecycleCallbacks(new ActivityTracker());
                }
            }
        }

        // This block runs in every process, whether or not the SDK setup above ran.
        final Context context = builder.application;

        //初始化webview时区分进程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = "";

            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                // A null list or any other failure here ends in the catch below. There it is only
                // logged and init returns normally.
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

                // Finds this process's name by matching its pid. The loop does not break, but only
                // one entry can carry this process's pid.
                for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
                    if (next.pid == android.os.Process.myPid()) {
                        processName = next.processName;
                    }
                }

                // The main process is named after the package and keeps the default WebView data
                // directory. Each other process, such as one named "pkg:remote", gets its own
                // suffix so processes do not share one WebView directory.
                if (!context.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Exception e) {
                Log.println(Log.ERROR, "GAD_Info",
                        "Config webview DataDirectorySuffix error, the error message = " + e.getMessage());
            }
        }

    }

    public static boolean isInitialized() {
        // Only state 200 counts as initialized. Both 100 (in progress) and 400 return false.
        return AdRuntimeConfig.gameAdManager.initState == 200;
    }

    public static void setInitListener(InitListener initListener) {
        GameAdManager manager = AdRuntimeConfig.gameAdManager;
        // The listener is stored even when init has not finished. Only the immediate replay below
        // depends on the current state.
        GameAdManager.initListener = initListener;
        // 仅在初始化已结束（成功或失败）时立即回调
        if (200 != manager.initState && 400 != manager.initState) {
            return;
        }
        // The state is read outside the lock. The bundle therefore carries the value seen by the
        // check above, even if initState changes afterwards.
        int state = manager.initState;
        synchronized (GameAdManager.class) {
            if (GameAdManager.initListener != null) {
                // The Message has no what code, so the state is passed only through the bundle's
                // "state" entry. GameAdManager.mainHandler must be non-null by the time a finished
                // state exists, or this line throws.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                message.setData(bundle);
                // Delivered through mainHandler, never called directly on this thread.
                GameAdManager.mainHandler.sendMessage(message);
            }
        }
    }


    /**
     * This only drops pending messages and callbacks. inited stays true, so init cannot run
     * again.
     */
    public static void unInit() {
        // removeCallbacksAndMessages(null) clears every pending message and Runnable on this
        // handler, including a queued listener replay from setInitListener.
        Handler handler = GameAdManager.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shortcut that always turns totalSwitch on and uses the static test-device list. Called in
     * every process: init itself skips the SDK setup outside the main process.
     */
    public static void init(Application application, String env, boolean debuggable) {
        // The order of calls matters. setEnv runs before setDebuggable, so an explicit env wins
        // and a null env becomes "test" or "release" based on debuggable. For example, init(app,
        // null, true) ends with env "test" and testMode true.
        init(new Builder(application).setEnv(env).setTestDeviceIds(testDeviceIds).setDebuggable(debuggable)
                .setTotalSwitch(true));
    }

    /**
     * Holds init settings until init reads them. totalSwitch defaults to true, debuggable to
     * false, and env stays null until setEnv or setDebuggable fills it.
     */
    public static class Builder {
        private final Application application;
        private String env;
        private List testDeviceIds;

        private boolean totalSwitch = true;

        private boolean debuggable;

        public Builder(Application application) {
            // Calling getClass on a null application throws NullPointerException, so a Builder can
            // only be created with a non-null Application.
            application.getClass();
            this.application = application;
        }

        /**
         * Writes the global AdSwitches flag right away instead of storing it in the builder. It
         * takes effect even if init is never called, and a later Builder can overwrite it.
         */
        public AdInitializer.Builder autoRetry(boolean switchState) {
            AdSwitches.INSTANCE.retryEnabled = switchState;
            return this;
        }

        public Application getApplication() {
            return this.application;
        }

        public String getEnv() {
            return this.env;
        }

        public List<String> getTestDeviceIds() {
            return this.testDeviceIds;
        }

        public boolean isTotalSwitch() {
            return this.totalSwitch;
        }

        /**
         * Passing null here leaves env unset again, so a following setDebuggable call will fill it
         * in.
         */
        public AdInitializer.Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        /**
         * The list is kept by reference. init later wraps it in an unmodifiable view rather than
         * copying it.
         */
        public AdInitializer.Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        /**
         * init copies this value into manager.totalSwitch. The three-argument init always passes
         * true.
         */
        public AdInitializer.Builder setTotalSwitch(boolean totalSwitch) {
            this.totalSwitch = totalSwitch;
            return this;
        }

        public boolean isDebuggable() {
            return this.debuggable;
        }

        /**
         * env is defaulted only if still null, so the order of calls matters.
         * setEnv("release").setDebuggable(true) keeps "release", while
         * setDebuggable(true).setEnv("release") also ends as "release" because the later setEnv
         * overwrites the "test" default.
         */
        public AdInitializer.Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            if (this.env == null) {
                this.env = debuggable ? "test" : "release";
            }
            return this;
        }
    }
}
