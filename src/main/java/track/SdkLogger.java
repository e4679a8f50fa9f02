package track;

import android.util.Log;

/**
 * Logging switch of the analytics module. TrackSdk switches it on in a test env.
 */
public final class SdkLogger {
    private static final String TAG = "GAD_Analytics";

    public static boolean enabled = false;

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }
}
