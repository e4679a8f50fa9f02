/*
 * Fetches the offline ad configuration from a content provider and caches it in
 * LocalAdConfigHolder. The URI path carries the app's package name and version name. The reply is
 * read from ContentResolver.getType as a JSON string, not from a cursor. Only a reply with version
 * 1 and result true is accepted, and its configInfo field holds a second, nested JSON string that
 * becomes the cached config.
 */
package com.transsion.gamead.impl.ps;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.LocalAdConfigHolder;

import org.json.JSONObject;

/**
 * 请求配置的任务
 */
class OfflineAdConfigTask implements Runnable {
    final OfflineAdManager manager;

    OfflineAdConfigTask(OfflineAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ContentResolver contentResolver = manager.context.getContentResolver();
        Uri uri = Uri.parse("content://com.common.bgainfo.provider/getAdConfig/" +
                manager.context.getPackageName() +
                "/" +
                AdHelper.getVersionName()
        );
        GameAdLog.logSecretDebug("GAD_Process", "Request local ad config info = " + uri.toString());
        String resultString = contentResolver.getType(uri);
        // A null or empty reply means there is no config, and nothing is cached.
        if (TextUtils.isEmpty(resultString)) {
            GameAdLog.logSecretDebug("GAD_Process", "Can not get any info about offline ad config.");
        } else {
            GameAdLog.logSecretDebug("GAD_Info", "Get offline ad config info = " + resultString);
            try {
                JSONObject resultJson = new JSONObject(resultString);
                int version = resultJson.optInt("version", -1);
                boolean result = resultJson.optBoolean("result", false);
                // Any other version, or a missing or false result, is dropped without a log.
                if (1 == version && result) {
                    String adConfigInfoString = resultJson.optString("configInfo");
                    if (!TextUtils.isEmpty(adConfigInfoString)) {
                        JSONObject adConfigJson = new JSONObject(adConfigInfoString);
                        LocalAdConfigHolder.config.cacheLocalConfig(adConfigJson);
                    }
                }
            } catch (Exception e) {
                // If either JSON level fails to parse, cacheLocalConfig is not reached and only
                // this error is logged.
                GameAdLog.logError("GAD_Info", "Can not parse local ad config.");
            }
        }
    }
}
