/*
 * Hands out one random UUID per app id and keeps it in a private preferences file, so the same id
 * comes back after a restart. init must run first. It binds the preferences once and makes its own
 * app id's entry at once. Other app ids get their entry on first request.
 */
package oneid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One id per app id: made the first time it is asked for and kept in the app's preferences.
 */
public final class OneIdHelper {
    private static final OneIdHelper INSTANCE = new OneIdHelper();

    private SharedPreferences prefs;

    public static void init(Context context, int appId) {
        synchronized (INSTANCE) {
            // Only the first init binds prefs, so a later call with another context keeps the
            // first file.
            if (INSTANCE.prefs == null) {
                INSTANCE.prefs = context.getApplicationContext().getSharedPreferences("one_id", Context.MODE_PRIVATE);
            }
        }
        INSTANCE.getOneId(appId);
    }

    public static OneIdHelper instance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first calls for one app id cannot each store a different UUID.
     */
    public synchronized String getOneId(int appId) {
        if (prefs == null) {
            throw new IllegalStateException("OneIdHelper.init has not been called");
        }
        String key = "one_id_" + appId;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
