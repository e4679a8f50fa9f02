/*
 * Wraps a native-ad icon in a FrameLayout whose initial child depends on the configured ad source:
 * source 2 gets a plain ImageView, source 1 gets a TIconView, and other sources start empty. TopOn
 * rendering later replaces the child through addTopOnView, and getIconView returns whichever child
 * is current.
 */
package com.transsion.gamead.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.nativead.api.ATNativeImageView;
import com.tornetra.mediation.ad.TIconView;
import com.transsion.gamead.R;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.GameAdLog;

public class TGNativeIconView extends FrameLayout {

    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
    );

    /**
     * Current child, tagged with R.id.native_ad_icon whichever way it was created; null until a
     * source-specific child or a TopOn view is added.
     */
    private View iconView;

    public TGNativeIconView(@NonNull Context context) {
        super(context);
        setupIconView();
    }

    public TGNativeIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupIconView();
    }

    public TGNativeIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupIconView();
    }

    private void setupIconView() {
        switch (AdConfigHelper.getAdSource()) {
            case 2:
                ImageView iconView = new ImageView(getContext());
                iconView.setId(R.id.native_ad_icon);
                addView(iconView, layoutParams);
                this.iconView = iconView;
                break;
            case 1:
                TIconView tIconView = new TIconView(getContext());
                tIconView.setId(R.id.native_ad_icon);
                addView(tIconView, layoutParams);
                this.iconView = tIconView;
                break;
            default:
                break;
        }
    }

    public void addTopOnView(View topOnView, String imageUrl) {
        // Old children are cleared first; a ready-made TopOn view wins over the URL, and with a
        // null view plus an empty or null URL the container is left with no children.
        removeAllViews();
        if (topOnView != null) {
            GameAdLog.logDebug("GAD_Native", "render icon view by TopOn.");
            topOnView.setId(R.id.native_ad_icon);
            addView(topOnView, layoutParams);
            iconView = topOnView;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            GameAdLog.logDebug("GAD_Native", "render icon image view by TopOn.");
            ATNativeImageView imageView = new ATNativeImageView(getContext());
            imageView.setId(R.id.native_ad_icon);
            addView(imageView, layoutParams);
            // The image is requested from the URL after the view is attached to this container.
            imageView.setImage(imageUrl);
            iconView = imageView;
        }
    }

    public View getIconView() {
        return iconView;
    }

}
