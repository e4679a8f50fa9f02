/*
 * Initializes the TDSdk singleton once, when the application process is created.
 */
package com.cocos.game;

import android.app.Application;

import com.cocos.game.TD.TDSdk;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TDSdk.getInstance().init(this);
    }
}
