// Stand-in for Bigo's load callback.
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onError(AdError adError);

    void onAdLoaded(T ad);
}
