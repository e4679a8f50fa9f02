/*
 * Holds a native ad's position, size, layout mode and listener, and on show places the ad into the
 * Activity's content view. After checkPreconditions passes for format 5 at the show position, it
 * takes the native controller and refuses if the controller is already flagged loaded. Otherwise
 * it binds the Activity and a NativeAdConfig to the controller, resets it, and creates its
 * FrameLayout container if none exists. It then calls showAd, attaches the container with margins
 * from x and y, tracks callShow and finally calls show.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.bean.NativeAdConfig;
import com.transsion.gamead.proguard.AdMarker;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.NativeAdController;

public final class NativeAdShowAction implements AdShowAction {
    public final Activity activity;
    public final int posX;
    public final int posY;
    public final int adWidth;
    public final int adHeight;
    public final int layoutMode;
    public final GameAdShowListener showListener;

    public NativeAdShowAction(Activity activity,
                              int posX,
                              int posY,
                              int adWidth,
                              int adHeight,
                              int layoutMode,
                              GameAdShowListener showListener) {
        this.activity = activity;
        this.posX = posX;
        this.posY = posY;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.layoutMode = layoutMode;
        this.showListener = showListener;
    }

    @Override
    public final void show(AdManager manager) {
        GameAdLog.logDebug("GAD_Native", "User request to show native ad.");
        if (AdManager.checkPreconditions(activity, showListener, null, 5, 2)) {
            // The native controller comes from getNativeAd and is cast below. A null result ends
            // the request with no callback.
            AdMarker marker = com.transsion.gamead.proguard.AdManager.INSTANCE.getNativeAd();
            if (marker != null) {
                NativeAdConfig config = new NativeAdConfig(posX, posY, adWidth, adHeight, layoutMode);
                NativeAdController controller = (NativeAdController) marker;
                // The listener is set before the loaded check, so the -90 failure below goes to
                // this request's listener.
                controller.showListener = showListener;
                // loaded being true is treated as already shown: the listener gets -90 and nothing
                // is added to the view.
                if (controller.loaded) {
                    GameAdLog.logError("GAD_Native", "The native ad has already shown. Please reload.");
                    GameAdShowListener listener = controller.showListener;
                    if (listener != null) {
                        listener.onShowFailed(-90,
                                "The native ad is not ready. You should call load first or wait to loaded.");
                    }
                } else if (!controller.checkShowable(activity)) {
                    controller.context = activity;
                    controller.adConfig = config;
                    controller.onReset();
                    // The container is created only when missing and is reused on later shows,
                    // keeping the native_ad_container id.
                    if (controller.adContainer == null) {
                        GameAdLog.logDebug("GAD_Native", "Create native ad container ");
                        (controller.adContainer = new FrameLayout(activity)).setId(R.id.native_ad_container);
                    }
                    controller.showAd(activity);
                    GameAdLog.logDebug("GAD_Native",
                            "Add native ad container into activity; x:" + config.x + ",y:" + config.y + ",width:"
                            + config.width + ",height:" + config.height);
                    // Example: posX 0, posY 100 and a 320 by 50 size give a 320 by 50 pixel box
                    // with a top margin of 100 and a left margin of 0.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(config.width, config.height);
                    params.leftMargin = config.x;
                    params.topMargin = config.y;
                    controller.adContainer.setLayoutParams(params);
                    ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                            .addView(controller.adContainer);
                    GameAdLog.logDebug("GAD_Native", "Call show native by ".concat(controller.getNetworkName()));
                    TrackSdk.trackTrigger(controller.adState.callShow().params);
                    controller.show(activity);
                }
            }
        }
    }
}
