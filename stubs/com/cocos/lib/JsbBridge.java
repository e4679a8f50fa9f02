// Stand-in for the Cocos engine's JsbBridge, the string channel between Java and the game script.
// The engine's script side is played by whoever sets `scriptListener` (the start, the tests): it
// receives what native sends, and sendToNative hands the script's messages to the callback that
// native registered.
package com.cocos.lib;

import android.util.Log;

public class JsbBridge {
    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    /** The script side: receives what native sends to the script. */
    public static ICallback scriptListener;
    private static ICallback callback;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String arg0) {
        sendToScript(arg0, null);
    }

    public static void sendToScript(String arg0, String arg1) {
        Log.i("JsbBridge", "to script: " + arg0 + (arg1 == null ? "" : " " + arg1));
        if (scriptListener != null) {
            scriptListener.onScript(arg0, arg1);
        }
    }

    /** What the script's jsb.bridge.sendToNative does: hands the message to native's callback. */
    public static void sendToNative(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        } else {
            Log.w("JsbBridge", "no native callback for " + arg0);
        }
    }
}
