/*
 * Fetches an offline interstitial ad from the ps content provider and keeps it ready for showing.
 * requestAd clears the old cache and queries the provider for a JSON answer. It parses that answer
 * with parseOfflineInfo, copies the icon, the image and, for psVer 5 and up, the source icon into
 * files/ad/<planId>, then persists the JSON in EncryptSP under "adInfo" and sets loaded. LoadTask
 * runs on TaskExecutor.executor: it first tries the persisted JSON and the cached files, and calls
 * requestAd only when they are missing or incomplete. Failures reach loadListener through the
 * nested tasks with codes -40, -20 and -30, while reportStatus and TrackSdk record each step;
 * PsAdProvider creates this object and shares its fields such as psVersion and showing.
 */
package com.transsion.gamead.impl.ps;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdHelper;
import appcontext.AppContextHolder;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.bean.AdInfoBean;
import com.transsion.gamead.proguard.AnalyticsBundle;
import com.transsion.gamead.proguard.FileUtils;
import com.transsion.gamead.proguard.ConsumeTimeBundle;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.InterstitialEvent2;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.EncryptSP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public final class OfflineAdManager {

    /**
     * Null when no app context was available at construction; downloadFile then does nothing.
     */
    public ContentResolver contentResolver;
    public final Context context = AppContextHolder.getContext();
    /**
     * Root of the ad file cache (files/ad). Each ad's files go in a subfolder named by its planId.
     */
    public File cacheDir;
    /**
     * Set just before the provider query; the load-time events measure from it.
     */
    public long requestStartTime;

    public String planId = "";
    public AdInfoBean adInfo;
    /**
     * Cleared by the first failed file copy. downloadFile checks it first, so the remaining copies
     * in the same request are skipped.
     */
    public boolean downloadOk = true;
    /**
     * Raw JSON of the last answer whose result was true. It is persisted under "adInfo" only after
     * all files are saved.
     */
    public String offlineInfoJson = "";
    /**
     * True once the ad info and its files are in place, either from requestAd or from the cache in
     * LoadTask.
     */
    public boolean loaded = false;
    public boolean offlineInfoParsed = false;

    /**
     * The ps app's version code as text, set by PsAdProvider.connect. It chooses the query URI and
     * goes into each InterstitialEvent2.
     */
    public String psVersion = "";

    /**
     * Cache for getExtraInfo; it stays empty until that call succeeds.
     */
    public String extraInfo = "";

    /**
     * PsAdProvider.loadOfflineAd refuses to load while this is true; onShowResult clears it when
     * ps reports the close.
     */
    public boolean showing = false;

    public GameAdShowListener showListener;

    public GameAdLoadListener loadListener;

    /**
     * Without a context, contentResolver and cacheDir stay null, so file copies and cache clearing
     * are skipped.
     */
    public OfflineAdManager() {
        // 初始化
        if (context != null) {
            contentResolver = context.getContentResolver();
            cacheDir = new File(context.getFilesDir(), "ad");
        }
    }

    /**
     * Accepts only version 1 with result true and a non-empty adInfo that Gson can read, and
     * returns true only then. Example: {"version":1,"result":false} tracks -10 "No offline ad
     * fill" and returns false, while version 2 or malformed JSON tracks -20. When result is true,
     * offlineInfoJson is kept even if adInfo then fails to parse. On failure, adInfo and planId
     * are not reset here.
     */
    public final boolean parseOfflineInfo(String data) {
        GameAdLog.logSecretDebug("GAD_Interstitial", "Offline ad info = " + data);
        // Reset first, so that every early exit reports failure.
        offlineInfoParsed = false;
        try {
            JSONObject dataObject = new JSONObject(data);
            int version = dataObject.optInt("version", -1);
            if (version == 1) {
                boolean result = dataObject.optBoolean("result", false);
                if (result) {
                    offlineInfoJson = data;
                    String adData = dataObject.optString("adInfo");
                    // An empty adInfo with result true returns false without tracking any error.
                    if (!TextUtils.isEmpty(adData)) {
                        try {
                            adInfo = new Gson().fromJson(adData, AdInfoBean.class);
                            planId = adInfo.planId;
                            offlineInfoParsed = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            offlineInfoParsed = false;
                            GameAdLog.logError("GAD_Interstitial", "Can not parse ad data info from ps.");
                            AnalyticsBundle bundle = new InterstitialEvent2("-1", this.psVersion).withLoadError(-20, "Can not parse ad data info from ps.");
                            TrackSdk.trackTrigger(bundle.params);
                        }
                    }
                } else {
                    GameAdLog.logWarn("GAD_Interstitial", "No offline ad fill.");
                    AnalyticsBundle bundle = new InterstitialEvent2("-1", this.psVersion).withLoadError(-10, "No offline ad fill.");
                    TrackSdk.trackTrigger(bundle.params);
                }
            } else {
                GameAdLog.logError("GAD_Interstitial", "Can not parse this data version.");
                AnalyticsBundle bundle = new InterstitialEvent2("-1", this.psVersion).withLoadError(-20, "Can not parse this data version.");
                TrackSdk.trackTrigger(bundle.params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            GameAdLog.logError("GAD_Interstitial", "Can not parse this data from ps!");
            AnalyticsBundle bundle = new InterstitialEvent2("-1", this.psVersion).withLoadError(-20, "Can not parse this data from ps!");
            TrackSdk.trackTrigger(bundle.params);
        }
        return offlineInfoParsed;
    }

    /**
     * Blocks the calling thread while the provider answers and the files are copied; LoadTask
     * calls it on TaskExecutor.executor. Listener callbacks are posted through TaskExecutor.post.
     */
    public final void requestAd() {
        GameAdLog.logSecretDebug("GAD_Interstitial", "Call request ad from ps.");
        // Starts from nothing: the old folder tree, the persisted JSON and planId are dropped
        // before the query.
        clearCache();
        Uri uri;
        ContentResolver client = context.getContentResolver();
        // The URI depends on the ps version. "1" uses the bare path and "2" adds the SDK version
        // name. Any other value, e.g. "5", adds the host package name and the SDK version name:
        // .../getAdInfo/<package>/<sdkVersion>.
        if ("1".equals(psVersion)) {
            uri = Uri.parse("content://com.common.bgainfo.provider/getAdInfo");
        } else if ("2".equals(psVersion)) {
            uri = Uri.parse("content://com.common.bgainfo.provider/getAdInfo/" + AdHelper.getVersionName());
        } else {
            uri = Uri.parse("content://com.common.bgainfo.provider/getAdInfo/" + context.getPackageName() + "/" + AdHelper.getVersionName());
        }
        GameAdLog.logSecretDebug("GAD_Interstitial", "Request offline game info = " + uri.toString());
        reportStatus("", "10");
        TrackSdk.trackTrigger(new InterstitialEvent2("-1", psVersion).withAction("callLoad", null, null).params);
        requestStartTime = System.currentTimeMillis();
        // The ad JSON comes back as the provider's getType answer; an empty or null answer is
        // treated as ps not responding.
        String adConfigStr = client.getType(uri);
        long endTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(adConfigStr)) {
            // The load time is tracked with first argument 0 here, 1 when an answer arrives and 10
            // once the files are saved.
            TrackSdk.trackTrigger(new ConsumeTimeBundle(0, endTime - requestStartTime, "loadTime").params);
            GameAdLog.logSecretDebug("GAD_Interstitial", "Can not connect to ps.");
            AnalyticsBundle errorBundle = new InterstitialEvent2("-1", psVersion).withLoadError(-40, "Can not connect to ps.");
            TrackSdk.trackTrigger(errorBundle.params);
            this.loaded = false;
            // The shared state goes back to -1, so isConnected returns false and a later
            // requestOfflineConfig waits for connect again.
            PsAdProvider.connectState = -1;
            reportStatus("", "12");
            if (loadListener != null) {
                TaskExecutor.post(new ConnectFailedTask(this));
            }
        } else {
            TrackSdk.trackTrigger(new ConsumeTimeBundle(1, endTime - requestStartTime, "loadTime").params);
            GameAdLog.logSecretDebug("GAD_Interstitial", "On get offline ad info from ps.");
            // 解析json 下载图片
            if (!parseOfflineInfo(adConfigStr)) {
                this.loaded = false;
                // Status 12 is reported here only when a listener is set.
                if (loadListener != null) {
                    reportStatus("", "12");
                    TaskExecutor.post(new ParseFailedTask(this));
                }
            } else {
                AdInfoBean info = adInfo;
                downloadOk = true;
                // planId comes from the provider's JSON, so the folder must stay inside cacheDir.
                // For example, planId "../x" resolves outside it and turns off every download.
                File cacheFile = new File(cacheDir, info.planId);
                if (!isWithin(cacheDir, cacheFile)) {
                    GameAdLog.logError("GAD_Interstitial", "Invalid plan id, skip ad files.");
                    downloadOk = false;
                    // With downloadOk false, each downloadFile call returns at once, and the
                    // failure branch below deletes cacheDir itself.
                    cacheFile = cacheDir;
                } else {
                    if (cacheFile.exists()) {
                        // Any leftover folder for this plan is removed, so only files from this
                        // answer remain.
                        FileUtils.delete(cacheFile.getAbsolutePath());
                    }
                    cacheFile.mkdirs();
                }
                // 保存广告图片
                Integer psVer = info.psVer;
                // From psVer 5 the source icon is copied too and a sourceName is required. The
                // name check comes after the copy, so an empty name still fails the load.
                if (psVer != null && psVer >= 5) {
                    downloadFile(info.sourcePath, info.sourceIcon, cacheFile);
                    if (TextUtils.isEmpty(info.sourceName)) {
                        if (GameAdLog.debugEnabled) {
                            Log.println(Log.ERROR, "GAD_Interstitial", "Source name is empty!");
                        }
                        downloadOk = false;
                    }
                }
                downloadFile(info.iconPath, info.iconName, cacheFile);
                downloadFile(info.imagePath, info.imageName, cacheFile);
                // The JSON is persisted only when every copy worked; that persisted JSON is what
                // lets LoadTask reuse the ad later.
                if (downloadOk) {
                    GameAdLog.logSecretDebug("GAD_Interstitial", "Cache ad info in local.");
                    EncryptSP.putString("adInfo", offlineInfoJson);
                    this.loaded = true;
                    TrackSdk.trackTrigger(new ConsumeTimeBundle(10, System.currentTimeMillis() - requestStartTime, "loadTime").params);
                    reportStatus(planId, "11");
                    if (loadListener != null) {
                        TaskExecutor.post(new OfflineAdLoadedTask(this));
                    }
                } else {
                    GameAdLog.logError("GAD_Interstitial", "Request ad file failed. Clean all files and info.");
                    // When the plan id was rejected, cacheFile is cacheDir itself, so the whole
                    // cache is removed.
                    if (cacheFile.exists()) {
                        FileUtils.delete(cacheFile.getAbsolutePath());
                    }
                    EncryptSP.putString("adInfo", "");
                    this.loaded = false;
                    reportStatus("", "12");
                    AnalyticsBundle bundle = new InterstitialEvent2(planId, this.psVersion)
                            .withLoadError(-30, "Can not get ad files or write files failed.");
                    TrackSdk.trackTrigger(bundle.params);
                    if (loadListener != null) {
                        TaskExecutor.post(new FilesFailedTask(this));
                    }
                }
            }
        }
    }

    /**
     * Copies one file from a content URI given by ps into cacheFile/fileName, and clears
     * downloadOk on any problem so the remaining copies are skipped. A null contentResolver or a
     * null descriptor writes nothing and leaves downloadOk as it was.
     */
    public final void downloadFile(String filePath, String fileName, File cacheFile) {
        if (!downloadOk) {
            GameAdLog.logError("GAD_Interstitial", "Request ad file error last time, skip this download.");
            return;
        }
        if (contentResolver != null) {
            try {
                GameAdLog.logSecretDebug("GAD_Interstitial", "File name =" + fileName + ", file uri path =" + filePath);
                // A missing path or name counts as a failed copy.
                if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
                    if (GameAdLog.debugEnabled) {
                        Log.println(Log.ERROR, "GAD_Interstitial", "Image icon file path or name is empty. Load fail.");
                    }
                    downloadOk = false;
                    return;
                }
                Uri uri = Uri.parse(filePath);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileInputStream fis = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
                    File destFile = new File(cacheFile, fileName);
                    // The file name also comes from ps. A name like "../a.png" resolves outside
                    // cacheFile and is refused with an IOException, which the catch below turns
                    // into a failure.
                    if (!isWithin(cacheFile, destFile)) {
                        pfd.close();
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    // An older file with the same name is replaced.
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                    destFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(destFile);
                    try {
                        // Copies in 1024-byte chunks until read returns -1. The finally closes the
                        // output and the descriptor even when a write throws.
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = fis.read(bytes)) != -1) {
                            fos.write(bytes, 0, len);
                        }
                    } finally {
                        fos.close();
                        pfd.close();
                    }
                    GameAdLog.logSecretDebug("GAD_Interstitial", "Save the file , path is " + destFile.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                GameAdLog.logError("GAD_Interstitial", "Sava file error ,the file = " + fileName + ", error message = " + e.getMessage());
                downloadOk = false;
            }
        }
    }

    /**
     * True when file's canonical path equals base's or lies under it. Appending the separator
     * stops a sibling such as /files/ad2 from matching the base /files/ad. An IOException while
     * resolving counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Drops planId, the in-memory and persisted JSON, and the whole cacheDir tree; loaded and
     * adInfo are left unchanged.
     */
    public final void clearCache() {
        GameAdLog.logSecretDebug("GAD_Interstitial", "Clean all ad cache info and file.");
        planId = "";
        offlineInfoJson = "";
        EncryptSP.putString("adInfo", "");
        if (cacheDir != null && cacheDir.exists()) {
            FileUtils.delete(cacheDir.getAbsolutePath());
        }
    }

    /**
     * OfflineAdTrackTask sends the status on TaskExecutor.executor, so the caller does not wait
     * for it.
     */
    public final void reportStatus(String planId, String status) {
        OfflineAdTrackTask task = new OfflineAdTrackTask(this, status, planId);
        TaskExecutor.executor.execute(task);
    }

    /**
     * Builds {"verName":..., "pkg":..., "sdkVer":...} from the host package info once and caches
     * it in extraInfo. If the lookup fails, the field stays empty and the next call tries again.
     */
    public static String getExtraInfo(OfflineAdManager adManager) {
        if (!TextUtils.isEmpty(adManager.extraInfo)) {
            return adManager.extraInfo;
        } else {
            try {
                JSONObject extraObj = new JSONObject();
                PackageInfo info = adManager.context.getPackageManager().getPackageInfo(adManager.context.getPackageName(), 0);
                extraObj.put("verName", info.versionName);
                extraObj.put("pkg", info.packageName);
                extraObj.put("sdkVer", AdHelper.getVersionName());
                adManager.extraInfo = extraObj.toString();
                GameAdLog.logInfo("GAD_Info", "Extra json info =" + adManager.extraInfo);
            } catch (Exception ex) {
                ex.printStackTrace();
                GameAdLog.logError("GAD_Info", "Extra json error =" + ex.getMessage());
            }
            return adManager.extraInfo;
        }
    }

    /**
     * Tracks a click for the current planId; code is added only when it is given.
     */
    public final void reportClick(Integer result, Integer code, int type) {
        AnalyticsBundle bundle = new InterstitialEvent2(planId, psVersion);
        bundle.params.putString("action", "click");
        if (code != null) {
            bundle.params.putInt("code", code);
        }
        bundle.params.putInt("result", result);
        bundle.params.putInt("type", type);
        TrackSdk.trackTrigger(bundle.params);
    }

    /**
     * Tells the load listener that the ps provider gave no answer (-40).
     */
    static final class ConnectFailedTask implements Runnable {
        final OfflineAdManager manager;

        ConnectFailedTask(OfflineAdManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            // The field is read at run time, since loadOfflineAd may replace loadListener between
            // posting and running.
            if (manager.loadListener != null) {
                manager.loadListener.onAdFailedToLoad(-40, "Can not connect to ps.");
            }
        }
    }

    /**
     * Tells the load listener that the ps answer held no usable ad (-20).
     */
    static final class ParseFailedTask implements Runnable {
        final OfflineAdManager manager;

        ParseFailedTask(OfflineAdManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            if (manager.loadListener != null) {
                manager.loadListener.onAdFailedToLoad(-20, "Can not parse offline ad info from ps.");
            }
        }
    }

    /**
     * Tells the load listener that the ad files could not be saved (-30).
     */
    static final class FilesFailedTask implements Runnable {
        final OfflineAdManager manager;

        FilesFailedTask(OfflineAdManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            if (manager.loadListener != null) {
                manager.loadListener.onAdFailedToLoad(-30, "Can not get ad files or write files failed.");
            }
        }
    }

    /**
     * Loads the offline ad from the cached ad info when its files are still there, else requests it
     * from ps. Runs on TaskExecutor.executor.
     */
    static final class LoadTask implements Runnable {
        final OfflineAdManager manager;
        final GameAdLoadListener listener;

        LoadTask(OfflineAdManager manager, GameAdLoadListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A fresh manager has no JSON in memory, so it falls back to what the last successful
            // request persisted.
            if (TextUtils.isEmpty(manager.offlineInfoJson)) {
                // 尝试从本地获取广告相关的信息
                manager.offlineInfoJson = EncryptSP.getString("adInfo", "");
            }
            if (!TextUtils.isEmpty(manager.offlineInfoJson)) {
                GameAdLog.logDebug("GAD_Interstitial",
                        "Try to load cache ad info.");
                // Its return value is ignored; adInfo and planId decide below whether the cache is
                // usable.
                manager.parseOfflineInfo(manager.offlineInfoJson);
                boolean needLoad = true;
                // 只有在解析一切顺利的情况才缓存的广告,否则就由系统来请求广告
                if (manager.adInfo != null && !TextUtils.isEmpty(manager.planId)) {
                    // A cache hit needs the plan folder to exist. If it is missing, needLoad stays
                    // true and ps is asked again.
                    File targetFile = new File(manager.cacheDir, manager.planId);
                    if (targetFile.exists()) {
                        needLoad = false;
                        boolean iconExists = new File(targetFile, manager.adInfo.iconName).exists();
                        boolean imageExists = new File(targetFile, manager.adInfo.imageName).exists();
                        // Both the icon and the image must exist. Example: the folder is there but
                        // the image was removed, so the folder and the persisted JSON are dropped,
                        // -40 is tracked and requestAd runs.
                        if (iconExists && imageExists) {
                            // 使用缓存也要上报load事件
                            manager.loaded = true;
                            InterstitialEvent2 event = new InterstitialEvent2(manager.planId, manager.psVersion);
                            TrackSdk.trackTrigger(event.withAction("load", null, 5).params);
                            if (listener != null) {
                                // This path tells the listener passed to the task, not the
                                // manager's loadListener.
                                TaskExecutor.execute(new PsAdProvider.LoadedTask(PsHolder.psHelper, listener));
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
}
