/*
 * Converts dp to whole pixels using the display's density.
 */
package com.transsion.gamead;

import android.content.Context;

/**
 * Small UI helpers.
 */
public final class UtSupport {
    public static int dpToPx(Context context, int dp) {
        // At density 2.75, 10 dp gives 27.5, which Math.round turns into 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
