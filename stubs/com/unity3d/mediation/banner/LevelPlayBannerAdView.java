// Stand-in for LevelPlay's banner view: a load answers later on the main looper, failing for an
// empty ad unit id; the display comes when a loaded banner is first on screen, and a click on it is
// the ad's click.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayBannerAdView extends FrameLayout {

    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo info;
    private boolean displayed;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(new LevelPlayAdError(1, "invalid ad unit id"));
                return;
            }
            info = new LevelPlayAdInfo();
            displayed = false;
            listener.onAdLoaded(info);
            displayIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        displayIfShown();
    }

    private void displayIfShown() {
        if (info != null && !displayed && isAttachedToWindow()) {
            displayed = true;
            listener.onAdDisplayed(info);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (info != null) {
            listener.onAdClicked(info);
        }
        return true;
    }

    public void destroy() {
        info = null;
    }
}
