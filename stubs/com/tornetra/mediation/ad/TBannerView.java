// Stand-in for the mediation SDK's TBannerView. loadAd reports onTrigger, then answers later on the
// main looper through the request body's listener: for a non-empty slot id onLoadSuccess, then the
// banner (a text naming the slot) is shown in this view with onShow and onShowed (onShowError when a
// test made the show fail); onLoadFailure with the SDK's error otherwise. A click on the view fires
// onClick; destroy stops any answer still pending.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdditionalListener;

public class TBannerView extends FrameLayout {
    private String adUnitId;
    private TAdRequestBody requestBody;
    private boolean destroyed;

    public TBannerView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setAdSize(int adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerType(int bannerType) {
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void loadAd() {
        TAdditionalListener trigger = TAdStandIn.listener(requestBody);
        if (trigger != null) {
            trigger.onTrigger(info());
        }
        TAdErrorCode error = TAdStandIn.loadError(adUnitId);
        TAdStandIn.post(() -> {
            TAdditionalListener listener = TAdStandIn.listener(requestBody);
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onLoadFailure(error, info());
                return;
            }
            listener.onLoadSuccess(info());
            TAdErrorCode showError = TAdStandIn.showError();
            if (showError != null) {
                listener.onShowError(showError, info());
                return;
            }
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText("Ad " + adUnitId);
            addView(banner);
            listener.onShow(null, info());
            listener.onShowed(info());
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        TAdditionalListener listener = TAdStandIn.listener(requestBody);
        if (!destroyed && listener != null) {
            listener.onClick(null, info());
            return true;
        }
        return handled;
    }

    public void destroy() {
        destroyed = true;
    }

    private AdditionalInfo info() {
        return TAdStandIn.info(adUnitId);
    }
}
