/*
 * Holds the main media of a native ad: source 1 starts with a TMediaView, source 2 with the Google
 * Mobile Ads MediaView, and other sources start empty. addTopOnView swaps in a TopOn view or falls
 * back to an image loaded from a URL, and getMediaView returns the current child.
 */
package com.transsion.gamead.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.nativead.api.ATNativeImageView;
import com.google.android.gms.ads.nativead.MediaView;
import com.tornetra.mediation.ad.TMediaView;
import com.transsion.gamead.R;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.GameAdLog;

public class TGNativeMediaView extends FrameLayout {

    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
    );

    /**
     * Current child, tagged R.id.native_ad_media; null for other sources until addTopOnView
     * attaches something.
     */
    private View mediaView;

    public TGNativeMediaView(@NonNull Context context) {
        super(context);
        setupMediaView();
    }

    public TGNativeMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupMediaView();
    }

    public TGNativeMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupMediaView();
    }

    private void setupMediaView() {
        switch (AdConfigHelper.getAdSource()) {
            case 1:
                TMediaView tMediaView = new TMediaView(getContext());
                tMediaView.setId(R.id.native_ad_media);
                addView(tMediaView, layoutParams);
                this.mediaView = tMediaView;
                break;
            case 2:
                MediaView mediaViewAdmob = new MediaView(getContext());
                mediaViewAdmob.setId(R.id.native_ad_media);
                addView(mediaViewAdmob, layoutParams);
                this.mediaView = mediaViewAdmob;
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the URL fallback created an image view; returns false both when a
     * TopOn view was used and when nothing was added.
     */
    public boolean addTopOnView(View topOnView, String imageUrl) {
        removeAllViews();
        if (topOnView != null) {
            GameAdLog.logDebug("GAD_Native", "render media view by TopOn.");
            // A View can have only one parent, so the TopOn view is detached from wherever it sits
            // before addView, which would otherwise throw IllegalStateException.
            if (topOnView.getParent() != null) {
                ((ViewGroup) topOnView.getParent()).removeView(topOnView);
            }
            topOnView.setId(R.id.native_ad_media);
            addView(topOnView, layoutParams);
            this.mediaView = topOnView;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            GameAdLog.logDebug("GAD_Native", "render main image view by TopOn.");
            ATNativeImageView img = new ATNativeImageView(getContext());
            img.setImage(imageUrl);
            img.setLayoutParams(layoutParams);
            img.setId(R.id.native_ad_media);
            addView(img, layoutParams);
            this.mediaView = img;
            return true;
        }
        return false;
    }

    public View getMediaView() {
        return mediaView;
    }

}
