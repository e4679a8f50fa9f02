// Stand-in for Bigo's rewarded video ad. show: opened, impression, rewarded; then a click on the ad
// is a click and the close control closes it.
package sg.bigo.ads.api;

import android.app.Activity;

public class RewardVideoAd extends Ad {

    private RewardAdInteractionListener listener;

    RewardVideoAd(String slotId) {
        super(slotId);
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (destroyed || failNextShow) {
            failNextShow = false;
            l.onAdError(new AdError(1002, "ad not shown"));
            return;
        }
        new FullScreen(activity, "close", l::onAdClicked, l::onAdClosed);
        l.onAdOpened();
        l.onAdImpression();
        l.onAdRewarded();
    }
}
