/*
 * Starts the game's native services when the activity is created: network utilities, the script
 * bridge, the ad SDK with the recipe id, then AppsFlyer. On destroy the ad SDK is torn down before
 * the engine.
 */
package com.cocos.game;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.cocos.game.TD.TDSdk;
import com.cocos.lib.CocosActivity;

public class AppActivity extends CocosActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(this);
        SdkBrigde.init();
        TDSdk.getInstance().initialize(this, getString(R.string.recipe_id));
        // The id handed to AppsFlyer is the secure Android id with Build.SERIAL appended.
        AppsFlyerActivity.getInstance().Init(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL);
        AppsFlyerActivity.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        TDSdk.getInstance().onDestroy();
        super.onDestroy();
    }
}
