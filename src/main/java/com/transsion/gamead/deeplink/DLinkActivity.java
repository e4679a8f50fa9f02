/*
 * Entry point for deep links. It looks for an existing task of this app, other than its own, and
 * moves that task to the front. It forwards the link's query parameters as a deep-link analytics
 * event, or parks them in AnalyticsState for later. It starts the app's launcher activity when no
 * task was found, and always finishes itself. AnalyticsState.lastErrorCode records the outcome: 10
 * when the event was sent at once and 20 when it was deferred.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.AnalyticsState;
import com.transsion.gamead.proguard.DeepLinkBundle;
import com.transsion.gamead.proguard.GameAdLog;

import java.util.List;
import java.util.Set;

public class DLinkActivity extends Activity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isAppForeground = false;
        GameAdLog.logDebug("GAD_DLink", "DLinkActivity opened by deepLink. ");
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        // Up to 100 tasks are examined, most recent first.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo runningTaskInfo : tasks) {
            // Tasks missing either activity cannot be matched by package, so they are skipped.
            if (runningTaskInfo.baseActivity == null || runningTaskInfo.topActivity == null) {
                continue;
            }
            GameAdLog.logDebug("GAD_DLink", "Look up runningTaskInfo." + "The topActivity's name is "
                    + runningTaskInfo.topActivity.getClassName()
                    + ".The baseActivity's name is " + runningTaskInfo.baseActivity.getClassName());
            // A task counts as the app's if either its top or its base activity belongs to this
            // package.
            if (getPackageName().equals(runningTaskInfo.topActivity.getPackageName())
                    || getPackageName().equals(runningTaskInfo.baseActivity.getPackageName())) {
                //The 'getRunningTask' would return the details of  the stack is running on.
                //But it would also return DLinkActivity' task detail,so it should ignore its own instance.
                if (runningTaskInfo.topActivity.getClassName().equals(getClass().getName())
                        || runningTaskInfo.baseActivity.getClassName().equals(getClass().getName())) {
                    continue;
                }
                GameAdLog.logDebug("GAD_DLink", "Bring the active task to the foreground.");
                // Only the first matching task is brought forward; the break stops the search.
                am.moveTaskToFront(runningTaskInfo.id, 0);
                isAppForeground = true;
                break;
            }
        }
        GameAdLog.logDebug("GAD_DLink", "Judge app hava live pages,isAppForeground = " + isAppForeground);

        GameAdLog.logInfo("GAD_DLink", "Report deeplink event in deeplink activity.");
        Intent intent = getIntent();
        Uri uri = intent.getData();

        Bundle bundle = new Bundle();
        if (uri != null) {
            // Each query parameter becomes a string entry. With repeated keys, getQueryParameter
            // returns the first value, so ?a=1&a=2 gives a="1".
            Set<String> set = uri.getQueryParameterNames();
            for (String key : set) {
                String value = uri.getQueryParameter(key);
                bundle.putString(key, value);
            }
        }
        // Per the logs, lastAdType 10 marks the SDK as initialized; any other value defers the
        // event.
        if (AnalyticsState.lastAdType == 10) {
            GameAdLog.logInfo("GAD_DLink", "Report deeplink event now.");
            DeepLinkBundle bundleWrapper = new DeepLinkBundle(bundle);
            TrackSdk.trackTrigger(bundleWrapper.params);
            AnalyticsState.lastErrorCode = 10;
        } else {
            GameAdLog.logInfo("GAD_DLink", "Sdk is not init yet, report deeplink event after init.");
            AnalyticsState.lastErrorCode = 20;
            // Each deferred link overwrites lastBundle, so only the most recent pending link is
            // kept.
            AnalyticsState.lastBundle = bundle;
        }
        
        if (!isAppForeground) {
            PackageManager packageManager = getPackageManager();
            Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
            queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            queryIntent.setPackage(getPackageName());
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(queryIntent, 0);
            // Only the first launcher activity found for this package is used.
            ResolveInfo resolveInfo = resolveInfos.iterator().next();
            if (resolveInfo != null) {
                String activityName = resolveInfo.activityInfo.name;

                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_ACTIVITY_NEW_TASK is needed to start the launcher activity in its own task
                // rather than on top of this activity, which is about to finish.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setComponent(new ComponentName(getPackageName(), activityName));

                try {
                    // A failure to start is printed and ignored, and finish still runs.
                    startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on every path, so this activity never stays on screen.
        finish();
    }
}
