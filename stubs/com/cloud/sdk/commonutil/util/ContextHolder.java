// Stand-in for the ad SDKs' common utility that holds the application context. The SDK that
// starts first sets it; an Application also starts the current-activity tracking of ActivityUtil.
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
