// Stand-in for the Bigo Ads SDK's entry: init answers later on the main looper.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BigoAdSdk {

    public interface InitListener {
        void onInitialized();
    }

    private static boolean initialized;

    public static void initialize(Context context, String appId, InitListener listener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("context and app id are required");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onInitialized();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
