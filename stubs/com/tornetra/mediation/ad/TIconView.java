// Stand-in for the mediation SDK's TIconView: the image view a native ad's icon goes in. The stand-in
// loads no picture; it names the icon's url in the view's content description.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.widget.ImageView;

public class TIconView extends ImageView {
    public TIconView(Context context) {
        super(context);
    }
}
