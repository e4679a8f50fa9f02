// Plumbing of the mediation SDK stand-in (com.tornetra.mediation), not part of the SDK's API: the
// main-looper answers, the errors a load or show answers with, the info each callback carries, and
// the switches a test sets to make the next show fail or to click the next full-screen show.
package com.tornetra.mediation.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdditionalListener;

public final class TAdStandIn {
    /** The stand-in serves its ads itself; its AdditionalInfo names it as source 0. */
    private static final int SOURCE = 0;
    /** How long a shown splash runs before its time is reached. */
    public static final long SPLASH_MILLIS = 5000L;
    /** The close type a full-screen ad reports when it is dismissed. */
    static final int CLOSED_BY_USER = 0;

    /** Set only by tests: the next show answers with a show error. */
    public static boolean failNextShow;
    /** Set only by tests and examples: the user clicks the next full-screen ad shown. */
    public static boolean clickNextShow;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TAdStandIn() {
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** The error a load of this slot answers with, or null when it gets an ad. */
    static TAdErrorCode loadError(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return TAdErrorCode.ERROR_AD_REQUEST_FAILED;
        }
        return null;
    }

    /** The error a show of a loaded ad answers with, or null. */
    static TAdErrorCode showError() {
        if (failNextShow) {
            failNextShow = false;
            return TAdErrorCode.ERROR_SHOW_EXCEPTION;
        }
        return null;
    }

    /** True once after clickNextShow was set. */
    static boolean takeClick() {
        boolean click = clickNextShow;
        clickNextShow = false;
        return click;
    }

    static AdditionalInfo info(String slotId) {
        return new AdditionalInfo(SOURCE, slotId);
    }

    static TAdditionalListener listener(TAdRequestBody requestBody) {
        return requestBody == null ? null : requestBody.getAdListener();
    }
}
