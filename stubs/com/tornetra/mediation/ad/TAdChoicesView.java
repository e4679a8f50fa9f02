// Stand-in for the mediation SDK's TAdChoicesView: the ad-choices mark of a native ad, an empty view.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class TAdChoicesView extends FrameLayout {
    public TAdChoicesView(Context context) {
        super(context);
    }
}
