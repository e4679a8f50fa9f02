// Stand-in for the Athena analytics SDK: a small replacement that keeps and logs what it is
// sent (its setup calls and every event), with the members TrackSdk and EventBuilder call.
package com.transsion.ga;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AthenaAnalytics {
    private static final String TAG = "Athena";

    /** Read by TrackSdk to find out whether the library is present. */
    public static int o;

    public static Context context;
    public static String channel;
    public static int appId;

    /** One event as it was sent. */
    public static final class Event {
        public final String name;
        public final int appId;
        public final Bundle params;

        Event(String name, int appId, Bundle params) {
            this.name = name;
            this.appId = appId;
            this.params = params;
        }
    }

    public static final List<Event> events = new CopyOnWriteArrayList<>();

    /** Sets the library up for an app id and channel. */
    public static void R(Context context, String channel, int appId, boolean b1, boolean b2) {
        AthenaAnalytics.context = context;
        AthenaAnalytics.channel = channel;
        AthenaAnalytics.appId = appId;
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " " + b1 + " " + b2);
    }

    /** Hands the library the channel again, with a mode flag. */
    public static void a0(short mode, String channel) {
        AthenaAnalytics.channel = channel;
        Log.i(TAG, "channel=" + channel + " mode=" + mode);
    }

    /** Keeps one event with a copy of its parameters. */
    public static void track(int appId, String name, Bundle params) {
        Bundle copy = new Bundle(params);
        events.add(new Event(name, appId, copy));
        Log.i(TAG, "event " + name + " (" + appId + ") " + copy);
    }
}
