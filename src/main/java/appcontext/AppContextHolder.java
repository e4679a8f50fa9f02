package appcontext;

import android.content.Context;

/**
 * The application context of the ad SDK, attached once at init.
 */
public final class AppContextHolder {
    private static Context context;

    public static void attach(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
