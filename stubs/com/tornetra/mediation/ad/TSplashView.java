// Stand-in for the mediation SDK's TSplashView: the full-screen view a splash is shown in. The
// stand-in splash puts it over the content of the activity it was made with while the ad runs.
package com.tornetra.mediation.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TSplashView extends FrameLayout {
    private final Activity activity;

    public TSplashView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    void attach() {
        if (getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
