// Stand-in for the ad SDKs' common utility that holds the application context. Nothing in the app
// or the stand-ins sets it; only the adapters' test and example (AdaptersTest, AdaptersExample) do.
// An Application also starts the current-activity tracking of ActivityUtil.
package com.cloud.sdk.commonutil.util;

import android.app.Application;
import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static void setContext(Context given) {
        context = given.getApplicationContext();
        if (context instanceof Application) {
            ActivityUtil.track((Application) context);
        }
    }

    public static Context getContext() {
        return context;
    }
}
