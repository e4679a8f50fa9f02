/*
 * Sends one ad event for a plan id to the content provider's track path as a query, on whatever
 * thread runs this task.
 */
package com.transsion.gamead.impl.ps;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.transsion.gamead.proguard.GameAdLog;

class OfflineAdTrackTask implements Runnable {
    final OfflineAdManager manager;

    final String event;

    final String planId;

    OfflineAdTrackTask(OfflineAdManager manager, String event, String planId) {
        this.manager = manager;
        this.event = event;
        this.planId = planId;
    }

    @Override
    public void run() {
        GameAdLog.logSecretDebug("GAD_Interstitial",
                "Report event = " + event + ", plan id = " + planId);
        ContentResolver contentResolver = manager.contentResolver;
        Uri uri = Uri.parse("content://com.common.bgainfo.provider/track");
        // The selection arguments are plan id, event name and extra info, in that order. No data
        // is read from the returned cursor, which is closed at once.
        Cursor query = contentResolver.query(uri, null, null,
                new String[]{planId, event, OfflineAdManager.getExtraInfo(manager)}, null
        );
        if (query != null) {
            query.close();
        }
    }
}
