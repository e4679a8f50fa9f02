/*
 * Uses the ContentProvider lifecycle, which runs before Application.onCreate, to start analytics
 * early. If the manifest meta-data flag com.transsion.gamead.analytics.ENABLE is true, it
 * initializes TrackSdk and, in the main process only, the analytics holder. The provider serves no
 * data: every query and change method returns null or 0.
 */
package com.transsion.gamead.analytics;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.AnalyticsHolder;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.ProcessUtils;

public class TrackInstallerProvider extends ContentProvider {
    @Override
    public final boolean onCreate() {
        // Defaults to off, so a missing meta-data bundle, a missing key or a failed lookup all
        // leave auto-init disabled.
        boolean enableAuto = false;
        try {
            PackageItemInfo info = getContext().getPackageManager().getApplicationInfo(
                    getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                enableAuto = metaData.getBoolean("com.transsion.gamead.analytics.ENABLE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (enableAuto) {
            GameAdLog.logDebug("GAD_Info", "Init track sdk auto.");
            TrackSdk.init(new TrackSdk.Builder(getContext()));
            Context context = getContext();
            // TrackSdk is initialized in every process, but the analytics holder only in the main
            // process.
            if (context != null && ProcessUtils.isMainProcess(context)) {
                AnalyticsHolder.analytics.init((Application) context);
            }
        }
        // Returning false reports that the provider did not load; since it serves no data, none of
        // its methods depend on that.
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }


    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
