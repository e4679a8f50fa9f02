// Stand-in for the Pine hooking runtime's ad-unit hook manager. It keeps the hooks installed for
// each ad load method; the Google Mobile Ads stand-in calls callHooks with the unit id on each
// load, as a real method hook would, on the thread that called the load.
package top.canyie.pine;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import top.canyie.pine.hook.MethodCall;

public final class GameIdSafeManager {
    private static final Map<String, List<MethodCall>> hooks = new ConcurrentHashMap<>();
    private static volatile boolean debug;

    private GameIdSafeManager() {
    }

    /** The runtime is present wherever this stand-in is on the class path. */
    public static boolean isExist() {
        return true;
    }

    /** In debug mode every hooked call is logged. */
    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void hookAdmobRewardLoad(MethodCall call) {
        hook("reward", call);
    }

    public static void hookAdmobBannerLoad(MethodCall call) {
        hook("banner", call);
    }

    public static void hookAdmobInterstitialLoad(MethodCall call) {
        hook("interstitial", call);
    }

    public static void hookAdmobRewardInterstitialLoad(MethodCall call) {
        hook("rewardInterstitial", call);
    }

    public static void hookAdmobAppOpenLoad(MethodCall call) {
        hook("appOpen", call);
    }

    public static void hookAdmobNativeLoad(MethodCall call) {
        hook("native", call);
    }

    /**
     * Called by the hooked load method of the given kind ("reward", "banner", "interstitial",
     * "rewardInterstitial", "appOpen", "native") with the unit id it was called with.
     */
    public static void callHooks(String kind, String adUnitId) {
        List<MethodCall> calls = hooks.get(kind);
        if (calls == null) {
            return;
        }
        if (debug) {
            Log.d("Pine", "Hooked " + kind + " load, the ad unit = " + adUnitId);
        }
        for (MethodCall call : calls) {
            call.onReceive(adUnitId);
        }
    }

    private static void hook(String kind, MethodCall call) {
        hooks.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(call);
    }
}
