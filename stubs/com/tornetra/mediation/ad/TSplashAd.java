// Stand-in for the mediation SDK's TSplashAd. Loads as TBaseAd says. showAd puts the splash view on
// screen and answers later on the main looper with onShow then onShowed; after
// TAdStandIn.SPLASH_MILLIS the view is removed and the skip listener hears onTimeReach, or onClick
// when skip() comes first (with no skip listener, the ad listener hears onClosed). A click on the
// view, or click(), fires onClick. With no loaded ad, or when a test made it fail, showAd answers
// onShowError.
package com.tornetra.mediation.ad;

import android.content.Context;

import com.tornetra.common.interfacz.OnSkipListener;
import com.tornetra.common.interfacz.TAdditionalListener;

public class TSplashAd extends TBaseAd {
    private OnSkipListener skipListener;
    private TSplashView shownView;
    private final Runnable timeReached = () -> end(false);

    public TSplashAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setOnSkipListener(OnSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    public void showAd(TSplashView splashView) {
        if (!startShow(loaded)) {
            return;
        }
        shownView = splashView;
        splashView.setOnClickListener(v -> click());
        splashView.attach();
        TAdStandIn.post(() -> {
            TAdditionalListener listener = listener();
            if (listener != null) {
                listener.onShow(null, info());
                listener.onShowed(info());
            }
        });
        TAdStandIn.postDelayed(timeReached, TAdStandIn.SPLASH_MILLIS);
    }

    /** Stand-in only: the user presses the splash's skip button. */
    public void skip() {
        if (shownView != null) {
            TAdStandIn.cancel(timeReached);
            end(true);
        }
    }

    private void end(boolean skipped) {
        shownView.detach();
        shownView = null;
        if (skipListener == null) {
            TAdditionalListener listener = listener();
            if (listener != null) {
                listener.onClosed(TAdStandIn.CLOSED_BY_USER);
            }
        } else if (skipped) {
            skipListener.onClick();
        } else {
            skipListener.onTimeReach();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        TAdStandIn.cancel(timeReached);
        if (shownView != null) {
            shownView.detach();
            shownView = null;
        }
    }
}
