// Plumbing of the TopOn (com.anythink) stand-in, not part of the SDK's API: the main-looper answers,
// the error for a load without a placement id, and the switch a test or example sets to have the
// next interstitial clicked.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class ATStandIn {
    /** The stand-in serves its ads itself; its ad info names it as network 0. */
    private static final int NETWORK_FIRM_ID = 0;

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
        return null;
    }

    public static ATAdInfo adInfo() {
        return new ATAdInfo(NETWORK_FIRM_ID);
    }
}
