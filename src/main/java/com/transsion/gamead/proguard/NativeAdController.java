/*
 * Base for native ad loaders that supplies the name, the log tag and a tracker bound to the native
 * ad unit id, and leaves showAd to subclasses. A reset clears the loaded flag and detaches
 * adContainer from any parent that holds it, so the container can be added to a view again later.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.bean.NativeAdConfig;

public abstract class NativeAdController extends BaseAdLoader implements AdMarker {

    public boolean loaded = false ;

    public FrameLayout adContainer;
    public NativeAdConfig adConfig;
    public final NativeEvent adState = new NativeEvent(AdUnitIds.getNativeAdUnitId());

    @Override
    public final AdEventBuilder getTracker() {
        return adState;
    }


    @Override
    public final String getAdName() {
        return "native";
    }

    @Override
    public final void onReset() {
        loaded = false;
        removeContainer();
    }

    @Override
    public final String getTag(){
        return "GAD_Native";
    }

    public final void removeContainer() {
        if (adContainer != null) {
            // Both the container and its parent may be null, and either case is a no-op.
            ViewGroup parent = (ViewGroup) adContainer.getParent();
            if (parent != null) {
                GameAdLog.logDebug(getTag(), "Remove native ad container from parent by " + getNetworkName());
                parent.removeView(adContainer);
            }
        }
    }

    public abstract void showAd(Activity activity);

}
