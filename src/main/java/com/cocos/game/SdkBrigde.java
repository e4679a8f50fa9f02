package com.cocos.game;

import android.util.Log;

import com.cocos.game.TD.TDSdk;
import com.cocos.lib.JsbBridge;

/**
 * The string channel between TDSdk and the game script, over the engine's JsbBridge. Events go to
 * the script with sendToScript. The script cannot reach TDSdk's instance methods, so it sends the
 * method's name instead (e.g. "showReward"); the two availability queries are answered back under
 * the same name with "true" or "false".
 */
public class SdkBrigde {
    private static final String TAG = "SdkBrigde";

    public static void sendToScript(String event) {
        JsbBridge.sendToScript(event);
    }

    public static void sendToScript(String event, String arg) {
        JsbBridge.sendToScript(event, arg);
    }

    /** Registers the script callback with the engine; the activity calls it on start. */
    public static void init() {
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String arg0, String arg1) {
                onScriptMessage(arg0);
            }
        });
    }

    private static void onScriptMessage(String name) {
        TDSdk sdk = TDSdk.getInstance();
        switch (name) {
            case "showBanner": sdk.showBanner(); break;
            case "hideBanner": sdk.hideBanner(); break;
            case "preloadInterstitial": sdk.preloadInterstitial(); break;
            case "interstitialAvailable": sendToScript(name, String.valueOf(sdk.interstitialAvailable())); break;
            case "showInterstitial": sdk.showInterstitial(); break;
            case "hideInterstitial": sdk.hideInterstitial(); break;
            case "preloadVideo": sdk.preloadVideo(); break;
            case "rewardAvailable": sendToScript(name, String.valueOf(sdk.rewardAvailable())); break;
            case "showReward": sdk.showReward(); break;
            case "hideReward": sdk.hideReward(); break;
            default: Log.w(TAG, "Unknown script message: " + name);
        }
    }
}
