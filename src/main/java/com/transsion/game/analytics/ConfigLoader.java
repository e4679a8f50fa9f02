/*
 * Reads the game_sdk_config.json asset and stores one appkey string into the shared TrackSdk; the
 * TrackSdk constructor hands it to a background executor. The builder's testEnv flag picks the
 * "test" or "online" object of that JSON. Read and parse failures are only printed and logged. The
 * final check turns a null or empty key into "NA", so appKey is non-empty once run returns.
 */
package com.transsion.game.analytics;

import android.text.TextUtils;
import android.util.Log;

import track.SdkLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader implements Runnable {

    private static final String TAG = "GAD_Analytics";

    public final TrackSdk.Builder params;
    public final TrackSdk sdk;

    public ConfigLoader(TrackSdk sdk, TrackSdk.Builder params) {
        this.sdk = sdk;
        this.params = params;
    }

    @Override
    public final void run() {
        InputStream inputStream = null;
        try {
            inputStream = sdk.context.getAssets().open("game_sdk_config.json");
            // The whole asset is read in one call, with the buffer sized by available(), and then
            // decoded with the platform default charset.
            byte[] textBytes = new byte[inputStream.available()];
            inputStream.read(textBytes);
            inputStream.close();
            String text = new String(textBytes);
            JSONObject config = new JSONObject(text);
            if (params.testEnv) {
                if (SdkLogger.enabled) {
                    Log.w(TAG, "Config track in test env. Please remember to switch to release when going online!");
                }
                sdk.appKey = config.getJSONObject("test").getString("appkey");
            } else {
                SdkLogger.info("Config track in online env.");
                sdk.appKey = config.getJSONObject("online").getString("appkey");
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            if (SdkLogger.enabled) {
                Log.e(TAG, "Can not find game_sdk_config.json in assets.");
            }
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs after every path, including a caught exception, so a missing asset or a JSON
        // without the expected section still leaves appKey set.
        if (TextUtils.isEmpty(sdk.appKey)) {
            if (SdkLogger.enabled) {
                Log.e(TAG, "Can not get app key! Please check had game_sdk_config.json in assets dir.");
            }
            sdk.appKey = "NA";
        }
    }

}
