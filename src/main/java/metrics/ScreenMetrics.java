package metrics;

import android.content.res.Resources;

/**
 * Sizes of the device's screen, in pixels.
 */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
