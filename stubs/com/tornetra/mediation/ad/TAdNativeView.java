// Stand-in for the mediation SDK's TAdNativeView: the container TNativeAd.bindNativeView inflates the
// host's native template into. release empties it.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class TAdNativeView extends FrameLayout {
    public TAdNativeView(Context context) {
        super(context);
    }

    public void release() {
        removeAllViews();
    }
}
