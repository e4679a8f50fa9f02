// Stand-in for the mediation SDK's native view holder: builds a native ad's view from the network's
// own views (choices, icon, media) and the ad's texts, and registers each with the holder, which
// keeps only the icon view.
package com.tornetra.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornetra.common.bean.TAdNativeInfo;

public class BaseNativeViewHolder {

    protected View iconView;

    /** Adds the ad's view to parent: the network's container when it gives one, else a vertical layout. */
    public ViewGroup bind(TAdNativeInfo info, ViewGroup parent) {
        Context context = parent.getContext();
        View container = getContainer(info, parent);
        ViewGroup root;
        if (container instanceof ViewGroup) {
            root = (ViewGroup) container;
        } else {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            root = layout;
        }
        addIfAny(root, createChoicesView(context, info));
        iconView = createIconView(context);
        addIfAny(root, iconView);
        addIfAny(root, createMediaView(context, info, root));
        setHeadlineView(addText(root, info.getTitle()));
        setBodyView(addText(root, info.getDescription()));
        setCallToActionView(addText(root, info.getAdCallToAction()));
        setIconView(iconView);
        parent.addView(root);
        return root;
    }

    private static void addIfAny(ViewGroup root, View view) {
        if (view != null) {
            root.addView(view);
        }
    }

    private static TextView addText(ViewGroup root, String text) {
        TextView view = new TextView(root.getContext());
        view.setText(text);
        root.addView(view);
        return view;
    }

    /** Networks without an ad-choices mark of their own give none. */
    protected View createChoicesView(Context context, TAdNativeInfo adInfo) {
        return null;
    }

    protected View createIconView(Context context) {
        return new ImageView(context);
    }

    protected View createMediaView(Context context, TAdNativeInfo adInfo, ViewGroup adTemplateParent) {
        return new ImageView(context);
    }

    /** A network that needs its own container returns it; null keeps the holder's layout. */
    public View getContainer(TAdNativeInfo adInfo, ViewGroup parent) {
        return null;
    }

    public void setHeadlineView(View headlineView) {
    }

    public void setBodyView(View bodyView) {
    }

    public void setCallToActionView(View callToActionView) {
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }
}
