// Stand-in for Bigo's splash ad. show: opened, impression; then a click on the ad is a click, the
// skip control ends it skipped, and after DURATION_MS it ends finished; either way it closes.
package sg.bigo.ads.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SplashAd extends Ad {

    private static final long DURATION_MS = 5000;

    private SplashAdInteractionListener listener;

    SplashAd(String slotId) {
        super(slotId);
    }

    public void setAdInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        SplashAdInteractionListener l = listener;
        if (destroyed || failNextShow) {
            failNextShow = false;
            l.onAdError(new AdError(1002, "ad not shown"));
            return;
        }
        FullScreen screen = new FullScreen(activity, "skip", l::onAdClicked, () -> {
            l.onAdSkipped();
            l.onAdClosed();
        });
        l.onAdOpened();
        l.onAdImpression();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (screen.remove()) {
                l.onAdFinished();
                l.onAdClosed();
            }
        }, DURATION_MS);
    }
}
