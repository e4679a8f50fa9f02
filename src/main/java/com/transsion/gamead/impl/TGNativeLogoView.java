/*
 * Holds the ad-choices logo of a native ad. Only source 1 gets a child at construction, a
 * TAdChoicesView created identically by all three constructors. Other sources stay empty until
 * addTopOnView fills in a TopOn-supplied view or an image, and getLogoView exposes the current
 * child.
 */
package com.transsion.gamead.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.nativead.api.ATNativeImageView;
import com.tornetra.mediation.ad.TAdChoicesView;
import com.transsion.gamead.R;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.GameAdLog;

public class TGNativeLogoView extends FrameLayout {

    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
    );

    /**
     * Child tagged R.id.native_ad_logo; stays null for sources other than 1 until addTopOnView
     * attaches something.
     */
    private View logoView;

    public TGNativeLogoView(@NonNull Context context) {
        super(context);
        if (AdConfigHelper.getAdSource() == 1) {
            TAdChoicesView adChoicesView = new TAdChoicesView(getContext());
            adChoicesView.setId(R.id.native_ad_logo);
            addView(adChoicesView, layoutParams);
            this.logoView = adChoicesView;
        }
    }

    public TGNativeLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (AdConfigHelper.getAdSource() == 1) {
            TAdChoicesView adChoicesView = new TAdChoicesView(getContext());
            adChoicesView.setId(R.id.native_ad_logo);
            addView(adChoicesView, layoutParams);
            this.logoView = adChoicesView;
        }
    }

    public TGNativeLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (AdConfigHelper.getAdSource() == 1) {
            TAdChoicesView adChoicesView = new TAdChoicesView(getContext());
            adChoicesView.setId(R.id.native_ad_logo);
            addView(adChoicesView, layoutParams);
            this.logoView = adChoicesView;
        }
    }

    /**
     * Priority is the supplied view, then the URL, then the bitmap; with no view and both image
     * sources missing, the container stays empty after removeAllViews.
     */
    public void addTopOnView(View topOnView, String imageUrl, Bitmap imageBitmap) {
        removeAllViews();
        if (topOnView != null) {
            GameAdLog.logDebug("GAD_Native", "render logo view by TopOn.");
            topOnView.setId(R.id.native_ad_logo);
            addView(topOnView, layoutParams);
            this.logoView = topOnView;
        } else {
            // The image view is built and tagged before the choice but is attached only when a URL
            // or bitmap is present.
            ATNativeImageView imageView = new ATNativeImageView(getContext());
            imageView.setId(R.id.native_ad_logo);
            // A non-empty URL takes precedence, so a bitmap passed alongside it is not used.
            if (!TextUtils.isEmpty(imageUrl)) {
                GameAdLog.logDebug("GAD_Native", "render logo image view with url by TopOn.");
                addView(imageView, layoutParams);
                imageView.setImage(imageUrl);
                this.logoView = imageView;
            } else if (imageBitmap != null) {
                GameAdLog.logDebug("GAD_Native", "render logo image view with bitmap by TopOn.");
                addView(imageView, layoutParams);
                imageView.setImageBitmap(imageBitmap);
                this.logoView = imageView;
            }
        }
    }

    public View getLogoView() {
        return logoView;
    }

}
