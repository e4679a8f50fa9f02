// Stand-in for what Bigo's loaded ads share: the slot, the bid, the expiry, and the loading itself,
// which answers later on the main looper; a test may make the next show fail.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;

public abstract class Ad {

    /** A loaded ad is showable for this long, in milliseconds. */
    static final long EXPIRY_MS = 30 * 60 * 1000;

    final String slotId;
    private final AdBid bid = AdBid.nextPrice == null ? null : new AdBid(AdBid.nextPrice);
    private final long loadedAt = SystemClock.elapsedRealtime();
    boolean destroyed;

    /** Set by a test: the next show fails with an error, as the SDK's show of a broken ad does. */
    public static boolean failNextShow;

    Ad(String slotId) {
        this.slotId = slotId;
    }

    public AdBid getBid() {
        return bid;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - loadedAt > EXPIRY_MS;
    }

    public void destroy() {
        destroyed = true;
    }

    interface Factory<T> {
        T create(String slotId);
    }

    static <T> void load(AdRequest request, AdLoadListener<T> listener, Factory<T> factory) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!BigoAdSdk.isInitialized()) {
                listener.onError(new AdError(1000, "sdk not initialized"));
            } else if (request == null || TextUtils.isEmpty(request.slotId)) {
                listener.onError(new AdError(1001, "invalid slot id"));
            } else {
                listener.onAdLoaded(factory.create(request.slotId));
            }
        });
    }
}
