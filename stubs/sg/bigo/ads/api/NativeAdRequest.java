// Stand-in for Bigo's NativeAd request.
package sg.bigo.ads.api;

public class NativeAdRequest extends AdRequest {

    public static class Builder {
        private final NativeAdRequest request = new NativeAdRequest();

        public Builder withSlotId(String slotId) {
            request.slotId = slotId;
            return this;
        }

        public NativeAdRequest build() {
            return request;
        }
    }
}
