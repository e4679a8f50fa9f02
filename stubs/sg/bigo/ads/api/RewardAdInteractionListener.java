// Stand-in for Bigo's rewarded video show callbacks.
package sg.bigo.ads.api;

public interface RewardAdInteractionListener {
    void onAdError(AdError adError);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdRewarded();
}
