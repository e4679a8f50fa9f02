// Stand-in for the mediation SDK's TMediaView: the slot a native ad's main image goes in. The
// stand-in binds no picture; it names the ad's media in the view's content description.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class TMediaView extends FrameLayout {
    public TMediaView(Context context) {
        super(context);
    }
}
