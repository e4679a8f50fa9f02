// Stand-in for the mediation SDK's native ad info as hosts see it.
package com.tornetra.common.bean;

import android.os.SystemClock;

public class TAdNativeInfo {

    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    protected String triggerId;
    protected String adId;
    protected String adCreateId;
    protected double ecpmPrice;
    protected String title;
    protected String description;
    protected String adCallToAction;
    protected Image icon;
    protected String rating;
    protected int adType;
    /** Milliseconds from creation after which the ad is expired; 0 for none. */
    protected int ttl;
    protected int adSource;
    protected NativeAdWrapper<?> nativeAdWrapper;
    private final long createdAt = SystemClock.elapsedRealtime();

    public NativeAdWrapper<?> getNativeAdWrapper() {
        return nativeAdWrapper;
    }

    public Image getIcon() {
        return icon;
    }

    public String getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public boolean isExpired() {
        return (ttl > 0 && SystemClock.elapsedRealtime() - createdAt > ttl)
                || (nativeAdWrapper != null && nativeAdWrapper.isExpired());
    }

    /** Destroys the network's ad through its wrapper; a second call does nothing. */
    public void release() {
        NativeAdWrapper<?> wrapper = nativeAdWrapper;
        nativeAdWrapper = null;
        if (wrapper != null) {
            wrapper.destroy();
        }
    }

    @Override
    public String toString() {
        return "{title=" + title + ", description=" + description + ", cta=" + adCallToAction
                + ", icon=" + (icon == null ? null : icon.getUrl()) + ", rating=" + rating + ", ecpm=" + ecpmPrice
                + ", source=" + adSource + ", type=" + adType + ", ttl=" + ttl + ", triggerId=" + triggerId
                + ", adId=" + adId + "}";
    }
}
