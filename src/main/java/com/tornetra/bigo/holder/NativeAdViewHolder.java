/*
 * Supplies Bigo SDK views to the shared native-ad template. The three create hooks each build an
 * options, icon or media view and give it a fixed id from this module's R class. The three setters
 * let the base class record the headline, body and call-to-action views and then mark each one
 * with an integer tag.
 */
package com.tornetra.bigo.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornetra.bigo.R;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;

import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;

public class NativeAdViewHolder extends BaseNativeViewHolder {

    @Override
    protected View createChoicesView(Context context, TAdNativeInfo adInfo) {
        AdOptionsView choicesView = new AdOptionsView(context);
        choicesView.setId(R.id.native_option_iv_id);
        return choicesView;
    }

    @Override
    protected View createIconView(Context context) {
        ImageView iconView = new ImageView(context);
        iconView.setId(R.id.native_icon_iv_id);
        return iconView;
    }

    @Override
    protected View createMediaView(Context context, TAdNativeInfo adInfo, ViewGroup adTemplateParent) {
        MediaView mediaView =  new MediaView(context);
        mediaView.setId(R.id.native_media_view_iv_id);
        return mediaView;
    }

    @Override
    public void setHeadlineView(View headlineView) {
        // The tag is set only after the base class has taken the view, and a null view reaches
        // setTag and throws.
        super.setHeadlineView(headlineView);
        headlineView.setTag(2);
    }

    @Override
    public void setBodyView(View bodyView) {
        super.setBodyView(bodyView);
        bodyView.setTag(6);

    }

    @Override
    public void setCallToActionView(View callToActionView) {
        super.setCallToActionView(callToActionView);
        callToActionView.setTag(7);
    }
}
