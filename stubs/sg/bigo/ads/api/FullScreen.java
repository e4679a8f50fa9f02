// Stand-in for how Bigo's full-screen ads show: a view over the activity's content, tagged "ad"
// (a click on it is the ad's click), holding a close control tagged "close" ("skip" on a splash).
package sg.bigo.ads.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class FullScreen {

    final FrameLayout view;
    private final ViewGroup root;

    FullScreen(Activity activity, String closeTag, Runnable onClick, Runnable onClose) {
        root = activity.findViewById(android.R.id.content);
        view = new FrameLayout(activity);
        view.setTag("ad");
        view.setOnClickListener(v -> onClick.run());
        View close = new View(activity);
        close.setTag(closeTag);
        close.setOnClickListener(v -> {
            if (remove()) {
                onClose.run();
            }
        });
        view.addView(close);
        root.addView(view);
    }

    /** Takes the ad off the screen; false when it was already off. */
    boolean remove() {
        if (view.getParent() == null) {
            return false;
        }
        root.removeView(view);
        return true;
    }
}
