/*
 * Entry point for offline ads served through the ps provider app. connect finds the provider and
 * sets the shared static connectState, after which requestOfflineConfig may start
 * OfflineAdConfigTask. A config request made before connect is parked in pendingConfigRequest and
 * replayed by connect. loadOfflineAd answers at once when OfflineAdManager already holds a loaded
 * ad, throttles repeats by AdConfigHelper.safeTimeSeconds, and otherwise runs
 * OfflineAdManager.LoadTask on TaskExecutor.executor; a throttled call schedules one delayed
 * OfflineAdRequestTask whose future OfflineAdLoadCallback clears. onShowResult turns ps show
 * results into listener calls, tracking and cache cleanup.
 */
package com.transsion.gamead.impl.ps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdManager;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AnalyticsBundle;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.InterstitialEvent2;
import com.transsion.gamead.proguard.PsConnectEvent;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamead.proguard.TaskExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PsAdProvider {

    /**
     * 1 connected;
     * 0 no ps provider on the device;
     * -1 First init state;
     */
    public static int connectState = -1;

    /**
     * Set when the offline config is requested before the ps connect state is known.
     */
    public boolean pendingConfigRequest = false;

    /**
     * Created with this provider; it holds the ad state that the load and show paths share.
     */
    public final OfflineAdManager offlineAdManager;
    /**
     * Time in ms of the last load that passed the throttle; 0 lets the first call through.
     */
    public long lastRequestTime = 0;

    /**
     * The single pending delayed retry. While it is non-null, no other retry is scheduled.
     */
    public ScheduledFuture delayedLoadFuture = null;


    public PsAdProvider() {
        offlineAdManager = new OfflineAdManager();
    }

    /**
     * The callback for an already loaded ad is posted, while the -100 and -160 failures are called
     * directly on the caller's thread.
     */
    public final void loadOfflineAd(GameAdLoadListener loadListener) {
        GameAdLog.logDebug("GAD_Interstitial", "User request load offline ad.");
        if (offlineAdManager.loaded) {
            AnalyticsBundle bundle = new InterstitialEvent2("-1", offlineAdManager.psVersion).withAction("load", null, 2);
            TrackSdk.trackTrigger(bundle.params);
            GameAdLog.logSecretDebug("GAD_Interstitial", "Offline ad had loaded.");
            if (loadListener != null) {
                TaskExecutor.post(new LoadedTask(this, loadListener));
            }
            return;
        }
        PsAdProvider psAdProvider = PsHolder.psHelper;
        long currentTimeMillis = System.currentTimeMillis();
        // Throttle check, using PsHolder.psHelper's clock. For example, with safeTimeSeconds 30
        // and a previous request 10 s ago, 10000 ms is not above 30000 ms, so the call fails with
        // -160 below.
        if (currentTimeMillis - psAdProvider.lastRequestTime > AdConfigHelper.safeTimeSeconds * 1000L) {
            // The window restarts here, before the showing check, so even a refused load counts as
            // a request.
            psAdProvider.lastRequestTime = currentTimeMillis;
            GameAdLog.logSecretDebug("GAD_Interstitial", "Request offline ad.");
            // Stored so that requestAd can report its result to this listener later.
            offlineAdManager.loadListener = loadListener;
            if (offlineAdManager.showing) {
                GameAdLog.logError("GAD_Interstitial", "You should not load while ad is showing.");
                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(-100, "You should not load while ad is showing.");
                }
                return;
            }
            OfflineAdManager.LoadTask task = new OfflineAdManager.LoadTask(offlineAdManager, loadListener);
            TaskExecutor.executor.execute(task);
            return;
        }
        GameAdLog.logSecretDebug("GAD_Interstitial", "Offline ad is in delay time.");
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(-160, "The ad frequency you requested is too fast.");
        }
        OfflineAdRequestTask requestTask = new OfflineAdRequestTask(this);
        // Only one retry is scheduled at a time. Later throttled calls just fail with -160 until
        // OfflineAdLoadCallback clears the future.
        if (psAdProvider.delayedLoadFuture == null) {
            GameAdLog.logSecretDebug("GAD_Interstitial", "Wait offline ad load .");
            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            psAdProvider.delayedLoadFuture = scheduler
                    .schedule(requestTask, AdConfigHelper.safeTimeSeconds, TimeUnit.SECONDS);
            // The retry still runs; then the scheduler's thread ends.
            scheduler.shutdown();
            return;
        }
        GameAdLog.logSecretDebug("GAD_Interstitial", "The offline ad hasn't reached the valuable time yet.");
    }

    /**
     * Finds the ps provider app by its authority: state 1 with psVersion set to the app's version
     * code when it is installed, else 0. The state is tracked, and a config request that waited
     * for it runs now.
     */
    public final synchronized void connect() {
        Context context = offlineAdManager.context;
        // Stays 0 when there is no context or no provider, or when its package is not found.
        int state = 0;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            ProviderInfo provider = pm.resolveContentProvider("com.common.bgainfo.provider", 0);
            try {
                if (provider != null) {
                    offlineAdManager.psVersion = String.valueOf(pm.getPackageInfo(provider.packageName, 0).versionCode);
                    state = 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                GameAdLog.logError("GAD_Info", "Can not find the ps package.");
            }
        }
        // The field is static, so every PsAdProvider and isConnected see the same state.
        connectState = state;
        GameAdLog.logDebug("GAD_Info", "Connect ps state = " + connectState + ", ps version = " + offlineAdManager.psVersion);
        TrackSdk.trackTrigger(new PsConnectEvent(connectState).params);
        // Replays the request that requestOfflineConfig parked while the state was -1.
        if (pendingConfigRequest) {
            pendingConfigRequest = false;
            requestOfflineConfig();
        }
    }

    /**
     * With state 1, OfflineAdConfigTask runs only when psVersion parses to 4 or more: e.g. "3"
     * does nothing, and a non-number is caught. With state -1 the request waits for connect, and
     * with 0 it is dropped. This method and connect are both synchronized on this provider, so a
     * request cannot be parked after connect has already checked the flag.
     */
    public final synchronized void requestOfflineConfig() {
        if (connectState == 1) {
            GameAdLog.logDebug("GAD_Process", "Connect ps, try to request offline config.");
            if (!TextUtils.isEmpty(offlineAdManager.psVersion)) {
                try {
                    int version = Integer.parseInt(offlineAdManager.psVersion);
                    if (version >= 4) {
                        OfflineAdConfigTask task = new OfflineAdConfigTask(offlineAdManager);
                        TaskExecutor.executor.execute(task);
                    }
                } catch (Exception ex) {
                    if (GameAdLog.debugEnabled) {
                        Log.println(Log.ERROR, "GAD_Info", "Can not parse ps version.");
                    }
                }
            } else if (GameAdLog.debugEnabled) {
                Log.println(Log.WARN, "GAD_Info", "Can not get ps version or not support this version.");
            }
        } else if (connectState == -1) {
            GameAdLog.logDebug("GAD_Interstitial", "Wait to get connect ps state callback.");
            pendingConfigRequest = true;
        } else {
            GameAdLog.logDebug("GAD_Info", "Not need to request offline config.");
        }
    }

    /**
     * -20 and -10 are show failures, 20 is the close and 10 is a successful show; any other code
     * is ignored.
     */
    public final void onShowResult(int code, String msg) {
        switch (code) {
            case -20:
            case -10:
                if (offlineAdManager.showListener != null) {
                    offlineAdManager.showListener.onShowFailed(code, msg);
                }
                AnalyticsBundle showErrorBundle = new InterstitialEvent2("-1", offlineAdManager.psVersion);
                showErrorBundle.params.putString("action", "show");
                showErrorBundle.params.putInt("result", 0);
                showErrorBundle.params.putInt("code", code);
                showErrorBundle.params.remove("msg");
                showErrorBundle.params.remove("adSourceId");
                showErrorBundle.params.remove("hsInfo");
                showErrorBundle.params.remove("responseId");
                TrackSdk.trackTrigger(showErrorBundle.params);
                offlineAdManager.reportStatus("-1", String.valueOf(code));
                // A failed show drops the cached files and JSON, so the next load asks ps again.
                offlineAdManager.clearCache();
                break;
            case 20:
                GameAdLog.logDebug("GAD_Interstitial", "On call interstitial page close by ps, the plan id = " + offlineAdManager.planId);
                if (offlineAdManager.showListener != null) {
                    offlineAdManager.showListener.onClose();
                }
                offlineAdManager.reportStatus(offlineAdManager.planId, "3");
                TrackSdk.trackTrigger(new InterstitialEvent2(offlineAdManager.planId, offlineAdManager.psVersion).close().params);
                offlineAdManager.clearCache();
                offlineAdManager.showing = false;
                // autoLoad and the reload run under the manager's lock. The reload uses
                // AdHelper.loadInterstitial with AdManager's listener, so a new ad is fetched
                // after each close.
                synchronized (offlineAdManager) {
                    AdConfigHelper.autoLoad = true;
                    AdHelper.loadInterstitial(offlineAdManager.context, AdManager.getInstance().loadListener);
                }
                break;
            case 10:
                GameAdLog.logDebug("GAD_Interstitial", "On call interstitial show successful by ps, the plan id = " + offlineAdManager.planId);
                if (offlineAdManager.showListener != null) {
                    offlineAdManager.showListener.onShow();
                }
                TrackSdk.trackTrigger(new InterstitialEvent2(offlineAdManager.planId, offlineAdManager.psVersion).showSuccess().params);
                offlineAdManager.reportStatus(offlineAdManager.planId, "1");
                break;
            default:
                break;
        }
    }

    /**
     * True for state 1 or 10; within this code, connect sets only 0 or 1 and requestAd sets -1.
     */
    public static boolean isConnected() {
        return connectState == 1 || connectState == 10;
    }

    /**
     * Tells the listener that the offline ad is loaded.
     */
    static final class LoadedTask implements Runnable {
        final PsAdProvider provider;
        final GameAdLoadListener listener;

        LoadedTask(PsAdProvider provider, GameAdLoadListener listener) {
            this.provider = provider;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Callers build this task only with a non-null listener, so it makes no null check.
            listener.onAdLoaded();
        }
    }
}
