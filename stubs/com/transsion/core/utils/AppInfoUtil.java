// Replacement for the maker's core library: the app's package name and version, read from the
// application that GameCoreInitializer holds.
package com.transsion.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.transsion.gamecore.GameCoreInitializer;

public class AppInfoUtil {

    public static String getPackageName() {
        return GameCoreInitializer.getApp().getPackageName();
    }

    /** The version code; 0 when the package manager does not know the app. */
    public static long getAppVersion() {
        Context app = GameCoreInitializer.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
