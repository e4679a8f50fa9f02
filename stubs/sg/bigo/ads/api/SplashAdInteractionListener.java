// Stand-in for Bigo's splash show callbacks.
package sg.bigo.ads.api;

public interface SplashAdInteractionListener {
    void onAdError(AdError adError);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdSkipped();

    void onAdFinished();
}
