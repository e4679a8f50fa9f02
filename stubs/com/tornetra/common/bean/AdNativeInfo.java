// Stand-in for the mediation SDK's native ad info as adapters fill it.
package com.tornetra.common.bean;

public class AdNativeInfo extends TAdNativeInfo {

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdCreateId(String adCreateId) {
        this.adCreateId = adCreateId;
    }

    public void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public void setNativeAdWrapper(NativeAdWrapper<?> nativeAdWrapper) {
        this.nativeAdWrapper = nativeAdWrapper;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdCallToAction(String adCallToAction) {
        this.adCallToAction = adCallToAction;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }
}
