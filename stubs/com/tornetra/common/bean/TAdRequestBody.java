// Stand-in for the mediation SDK's TAdRequestBody: what a load request carries, here the listener the
// ad answers through. setAdListener(null) detaches it, so answers still pending reach no one.
package com.tornetra.common.bean;

import com.tornetra.common.interfacz.TAdditionalListener;

public class TAdRequestBody {
    private TAdditionalListener adListener;

    private TAdRequestBody(TAdditionalListener adListener) {
        this.adListener = adListener;
    }

    public TAdditionalListener getAdListener() {
        return adListener;
    }

    public void setAdListener(TAdditionalListener adListener) {
        this.adListener = adListener;
    }

    public static class AdRequestBodyBuild {
        private TAdditionalListener additionalListener;

        public AdRequestBodyBuild setAdditionalListener(TAdditionalListener additionalListener) {
            this.additionalListener = additionalListener;
            return this;
        }

        public TAdRequestBody build() {
            return new TAdRequestBody(additionalListener);
        }
    }
}
