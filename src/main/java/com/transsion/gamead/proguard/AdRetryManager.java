/*
 * Schedules reloads of an ad unit on the main thread through retryTask, with two separate budgets:
 * retryLater for ordinary failures and retryWhenConnected for retries tied to connectivity. The
 * tag, intervals, limits, task and callback fields are set from outside before either method is
 * used. reset cancels anything pending and zeroes both counters.
 */
package com.transsion.gamead.proguard;

import android.os.Handler;
import android.os.Looper;

public final class AdRetryManager {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public String logTag;
    public String adUnitName;
    public long retryInterval;
    public int maxRetryCount;
    public long networkRetryInterval;
    public int maxNetworkRetryCount;


    public Runnable retryTask;
    public LoadFailListener loadCallback;

    public boolean initialized = false;

    public int attempt = 1;
    //正常重试计数
    public int retryCount = 0;
    //网络重试计数
    public int networkRetryCount = 0;
    public boolean networkRetrying = false;

    public final void retryWhenConnected(int code, String message) {
        // Example: with maxNetworkRetryCount 2, the first two calls post retryTask after
        // networkRetryInterval. The third call only reports the failure, and only if
        // networkRetrying is set, leaving the counters as they are.
        if (networkRetryCount < maxNetworkRetryCount) {
            networkRetryCount++;
            GameAdLog.logDebug(logTag, "Will retry to load " + adUnitName+ " due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(retryTask, networkRetryInterval);
        } else {
            GameAdLog.logDebug(logTag, "Up to max retry time while network is connect.");
            if (networkRetrying) {
                loadCallback.onFailed(code, message);
            }
        }
    }

    public final void retryLater(int code, String message) {
        if (retryCount < maxRetryCount) {
            retryCount++;
            GameAdLog.logDebug(logTag, "Will retry to load " + adUnitName+ " in next time = "+retryInterval+". Current retry time = " + retryCount);
            handler.postDelayed(retryTask, retryInterval);
        } else {
            // Example: with maxRetryCount 3, calls one to three each post a retry, and the fourth
            // reports the last error once and then resets.
            loadCallback.onFailed(code, message);
            reset();
        }
    }

    public final void reset() {
        // Passing null drops every pending callback and message on this handler, including any
        // queued retryTask.
        handler.removeCallbacksAndMessages(null);
        attempt = 1;
        retryCount = 0;
        networkRetryCount = 0;
        networkRetrying = false;
    }
}
