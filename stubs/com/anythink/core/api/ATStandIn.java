// Plumbing of the TopOn (com.anythink) stand-in, not part of the SDK's API: the main-looper answers,
// the error for a load without a placement id, and the switches a test sets to make the next load
// or show fail.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class ATStandIn {
    /** The stand-in serves its ads itself; its ad info names it as network 0. */
    public static final int NETWORK_FIRM_ID = 0;

    /** Set only by tests: the next load answers with an error. */
    public static boolean failNextLoad;
    /** Set only by tests: the next show of an interstitial or rewarded video fails. */
    public static boolean failNextShow;
    /** Set only by tests and examples: the next interstitial shown is clicked while on screen. */
    public static boolean clickNextShow;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ATStandIn() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** The error a load of this placement answers with, or null when it gets an ad. */
    public static AdError loadError(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("1", "placement id is empty");
        }
        if (failNextLoad) {
            failNextLoad = false;
            return new AdError("2", "no fill for placement " + placementId);
        }
        return null;
    }

    /** The error the next show fails with, or null. */
    public static AdError showError() {
        if (failNextShow) {
            failNextShow = false;
            return new AdError("3", "show failed");
        }
        return null;
    }

    public static ATAdInfo adInfo() {
        return new ATAdInfo(NETWORK_FIRM_ID);
    }
}
