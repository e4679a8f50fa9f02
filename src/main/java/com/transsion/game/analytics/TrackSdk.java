/*
 * Holds a process-wide singleton that init builds once from a Builder. The constructor turns on
 * logging for test builds and sets up an Athena tracker when SdkConfig.athenaEnabled is true and
 * the library class can be touched. It then sets up a Firebase tracker and queues a ConfigLoader
 * on ExecutorHolder's executor, so appKey arrives after the constructor returns. The static
 * trackTrigger and trackCustom send each event to whichever trackers exist: through EventBuilder
 * for Athena and FirebaseAnalytics.logEvent for Firebase. Firebase events also get oneId when
 * Athena is ready. getInstance throws until init has run.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsion.ga.AthenaAnalytics;

import event.EventBuilder;
import track.AthenaTracker;
import track.ExecutorHolder;
import track.FirebaseTracker;
import track.SdkConfig;
import track.SdkLogger;
import oneid.OneIdHelper;

import java.util.UUID;

public class TrackSdk {

    private static final String TAG = "GAD_Analytics";

    /**
     * This field is read without locking in getInstance and written only inside synchronized init;
     * volatile makes the finished object visible to other threads.
     */
    private volatile static TrackSdk instance;

    /**
     * Set by the constructor. A null tracker makes the tracking methods skip that channel, and
     * athenaReady also gates the oneId lookup for Firebase events.
     */
    static AthenaTracker athenaTracker;
    static boolean athenaReady;
    static FirebaseTracker firebaseTracker;
    static boolean firebaseReady;

    final Context context;
    /**
     * Written by ConfigLoader on the executor thread after construction, so it can still be null
     * when the first events are sent; volatile lets readers see the loaded value.
     */
    volatile String appKey;
    /**
     * One random UUID per instance, sent as "session" with every custom event.
     */
    final String sessionId;

    public static class Builder {
        private final Context context;
        /**
         * When true, the constructor also switches SdkLogger on.
         */
        boolean testEnv;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTestEnv(boolean testEnv) {
            this.testEnv = testEnv;
            return this;
        }
    }

    public static TrackSdk getInstance() {
        if (null == instance) {
            // There is no lazy creation here because the instance needs the Context that only a
            // Builder carries.
            throw new NullPointerException("You should invoke the init method first!");
        }
        return instance;
    }

    public static synchronized void init(Builder param) {
        // A second init is ignored, so a later Builder with different settings has no effect.
        if (null == instance) {
            instance = new TrackSdk(param);
        } else if (SdkLogger.enabled) {
            Log.i(TAG, "Track sdk has been initialized.");
        }
    }

    private TrackSdk(Builder param) {
        // testEnv can only turn logging on; if SdkLogger was already enabled, it stays enabled
        // even for a release build.
        if (!SdkLogger.enabled) {
            SdkLogger.enabled = param.testEnv;
        }
        if (SdkLogger.enabled) {
            Log.i(TAG, "Init game analytics. The package name = " + param.context.getPackageName());
        }
        context = param.context;
        sessionId = UUID.randomUUID().toString();
        if (SdkConfig.athenaEnabled) {
            /*=====================Athena=====================*/
            try {
                // Touching AthenaAnalytics fails when the Athena lib is missing
                int probe = AthenaAnalytics.o;
                // Reached only when the probe read does not throw; otherwise athenaReady stays
                // false and the whole Athena setup below is skipped.
                athenaReady = true;
                SdkLogger.info("Athena dependencies lib exist.");
            } catch (Throwable e) {
                SdkLogger.info("Athena dependencies lib not exist.");
            }
            if (athenaReady) {
                athenaTracker = new AthenaTracker();
                Context context = param.context;
                athenaTracker.context = context;
                //init athena
                String gameChannel = "";
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo.metaData != null) {
                        // gameChannel stays empty when the lookup fails or there is no meta-data;
                        // a missing game_channel key yields null.
                        gameChannel = appInfo.metaData.getString("game_channel");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // This UUID is separate from sessionId; it is only logged and stored as the
                // ad_session_info parameter.
                String sessionInfo = UUID.randomUUID().toString();
                SdkLogger.info("Init athena.Session info = " + sessionInfo);
                AthenaAnalytics.R(context, gameChannel, 3622, false, true);
                OneIdHelper.init(context, 3622);
                AthenaAnalytics.a0((short) 0, gameChannel);
                // Stays "unknown" when the package lookup fails or the manifest has no meta-data. A
                // missing meta-data key yields null instead.
                String adSdkVersion = "unknown";
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo.metaData != null) {
                        adSdkVersion = appInfo.metaData.getString("game_ad_version");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                AthenaTracker.putParam("ad_sdk_version", adSdkVersion);
                AthenaTracker.putParam("ad_session_info", sessionInfo);
                AthenaTracker.putParam("apkg", athenaTracker.context.getPackageName());
                try {
                    PackageInfo pInfo = athenaTracker.context.getPackageManager().getPackageInfo(athenaTracker.context.getPackageName(), 0);
                    AthenaTracker.putParam("apkg", athenaTracker.context.getPackageName());
                    // Any failure here is swallowed, which leaves avn unset while the parameters
                    // put above remain.
                    AthenaTracker.putParam("avn", pInfo.versionName);
                } catch (Exception ignore) {
                }
            }
            /*=====================Athena=end====================*/
        } else {
            SdkLogger.info("Disable init athena.");
        }

        /*=====================Firebase=====================*/
        try {
            firebaseReady = true;
            SdkLogger.info("Firebase dependencies lib exist.");
        } catch (Throwable e) {
            SdkLogger.info("Athena dependencies lib not exist.");
        }
        // firebaseReady is set in the try above, so a Firebase tracker is created whenever this
        // constructor runs.
        if (firebaseReady) {
            firebaseTracker = new FirebaseTracker();
            SdkLogger.info("Init firebase.");
            firebaseTracker.analytics = FirebaseAnalytics.getInstance(param.context);
        }
        /*=====================Firebase=end====================*/

        ExecutorHolder.executor.execute(new ConfigLoader(this, param));
    }

    /**
     * Trigger event
     */
    public static void trackTrigger(Bundle bundle) {
        if (null != athenaTracker) {
            // The caller's bundle is forwarded as is; unlike trackCustom, no appkey or session is
            // added.
            new EventBuilder("game_sdk_trigger", 3622)
                    .withParams(bundle, null)
                    .send();
        }
        /*=====================Firebase=====================*/
        if (null != firebaseTracker) {
            // Copying the bundle keeps the oneId key out of the caller's Bundle, which the Athena
            // event above also received.
            Bundle bun = new Bundle(bundle);
            if (athenaReady) {
                try {
                    bun.putString("oneId", OneIdHelper.instance().getOneId(3622));
                } catch (Throwable e) {
                    // oneId is optional
                }
            }
            firebaseTracker.analytics.logEvent("game_sdk_trigger", bun);
        }
        /*=====================Firebase=end====================*/
    }

    /**
     * Custom event
     * @param action custom action
     * @param param1 params 1
     * @param param2 params 2
     */
    public static void trackCustom(String action, String param1, String param2) {
        if (null != athenaTracker) {
            // athenaTracker is assigned only in the constructor, so init has at least been
            // entered; getInstance still throws if the constructor has not finished.
            String appKey = getInstance().appKey;
            String sessionId = getInstance().sessionId;
            Bundle bundle = new Bundle();
            bundle.putString("appkey", appKey);
            bundle.putString("session", sessionId);
            bundle.putString("param1", param1);
            bundle.putString("param2", param2);
            bundle.putString("action", action);
            new EventBuilder("game_custom", 3622)
                    .withParams(bundle, null)
                    .send();
        }
        /*=====================Firebase=====================*/
        if (null != firebaseTracker) {
            String appKey = getInstance().appKey;
            String sessionId = getInstance().sessionId;
            // Built separately from the Athena bundle, so oneId goes only to Firebase.
            Bundle bundle = new Bundle();
            bundle.putString("appkey", appKey);
            bundle.putString("session", sessionId);
            bundle.putString("param1", param1);
            bundle.putString("param2", param2);
            bundle.putString("action", action);
            if (athenaReady) {
                try {
                    bundle.putString("oneId", OneIdHelper.instance().getOneId(3622));
                } catch (Throwable e) {
                    // oneId is optional
                }
            }
            firebaseTracker.analytics.logEvent("game_custom", bundle);
        }
        /*=====================Firebase=end====================*/
    }
}
