package com.transsion.gamead.impl.ps;

import android.text.TextUtils;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.FileUtils;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.InterstitialEvent2;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.EncryptSP;

import java.io.File;

/**
 * Loads the offline ad from the cached ad info when its files are still there, else requests it
 * from ps. Runs on TaskExecutor.executor.
 */
final class PsAdManager$8 implements Runnable {
    final OfflineAdManager manager;
    final GameAdLoadListener listener;

    PsAdManager$8(OfflineAdManager manager, GameAdLoadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The in-memory JSON takes precedence. The persisted copy is read only when
        // the in-memory JSON is empty.
        if (TextUtils.isEmpty(manager.offlineInfoJson)) {
            // 尝试从本地获取广告相关的信息
            manager.offlineInfoJson = EncryptSP.getString("adInfo", "");
        }
        if (!TextUtils.isEmpty(manager.offlineInfoJson)) {
            GameAdLog.logDebug("GAD_Interstitial",
                    "Try to load cache ad info.");
            GameAdLoadListener listener = this.listener;
            manager.parseOfflineInfo(manager.offlineInfoJson);
            boolean needLoad = true;
            // 只有在解析一切顺利的情况才缓存的广告,否则就由系统来请求广告
            if (manager.adInfo != null && !TextUtils.isEmpty(manager.planId)) {
                File targetFile = new File(manager.cacheDir, manager.planId);
                // If the plan directory does not exist, needLoad stays true and the ad
                // is requested again.
                if (targetFile.exists()) {
                    needLoad = false;
                    boolean iconExists = new File(targetFile, manager.adInfo.iconName).exists();
                    boolean imageExists = new File(targetFile, manager.adInfo.imageName).exists();
                    // The icon and the image must both exist. If either is missing,
                    // the plan directory is deleted, the saved adInfo is cleared, -40
                    // is tracked, and a new request is made.
                    if (iconExists && imageExists) {
                        // 使用缓存也要上报load事件
                        manager.loaded = true;
                        InterstitialEvent2 event = new InterstitialEvent2(manager.planId, manager.psVersion);
                        TrackSdk.trackTrigger(event.withAction("load", null, 5).params);
                        if (listener != null) {
                            // The loaded notification runs as a separate task, after
                            // the load event has been tracked.
                            TaskExecutor.execute(new PsAdProvider$1(PsHolder.psHelper, listener));
                        }
                    } else {
                        FileUtils.delete(targetFile.getAbsolutePath());
                        needLoad = true;
                        EncryptSP.putString("adInfo", "");
                        manager.loaded = false;
                        GameAdLog.logError("GAD_Interstitial",
                                "Can not load image file while load cache.");
                        InterstitialEvent2 event = new InterstitialEvent2(
                                manager.planId, manager.psVersion);
                        TrackSdk.trackTrigger(event.withLoadError(-40,
                                "Can not load image file while load cache.").params);
                    }
                }
            }
            if (needLoad) {
                GameAdLog.logDebug("GAD_Interstitial",
                        "Cache ad info load failed. Request ad from ps.");
                manager.requestAd();
            }
        } else {
            GameAdLog.logDebug("GAD_Interstitial",
                    "Request ad from ps while no cache.");
            manager.requestAd();
        }
    }
}
