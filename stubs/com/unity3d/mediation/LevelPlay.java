// Stand-in for LevelPlay's entry: init answers later on the main looper, failing without a context.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LevelPlay {

    public enum AdFormat { REWARDED, INTERSTITIAL, BANNER }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                listener.onInitFailed(new LevelPlayInitError("no context"));
            } else {
                listener.onInitSuccess(new LevelPlayConfiguration(false));
            }
        });
    }
}
