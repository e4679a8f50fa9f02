// Stand-in for Bigo's SplashAd request.
package sg.bigo.ads.api;

public class SplashAdRequest extends AdRequest {

    public static class Builder {
        private final SplashAdRequest request = new SplashAdRequest();

        public Builder withSlotId(String slotId) {
            request.slotId = slotId;
            return this;
        }

        public SplashAdRequest build() {
            return request;
        }
    }
}
