// Stand-in for the mediation SDK's TNativeAd. Loads as TBaseAd says; a load that gets its ad holds
// one native info with a title, description, call to action and icon made from the slot id, which
// getNativeAdInfo hands out once. bindNativeView inflates the binder's layout into the native view,
// fills the binder's views (the media view is named after the slot) and answers later on the main
// looper with onShow then onShowed (onShowError with no info, or when a test made it fail). A click
// on the bound template or its call to action fires onClick.
package com.tornetra.mediation.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;

import java.util.ArrayList;
import java.util.List;

public class TNativeAd extends TBaseAd {
    private final List<TAdNativeInfo> nativeInfos = new ArrayList<>();

    public TNativeAd(Context context, String slotId) {
        super(context, slotId);
    }

    @Override
    void onLoaded() {
        AdNativeInfo nativeInfo = new AdNativeInfo();
        nativeInfo.setTitle("Ad " + slotId);
        nativeInfo.setDescription("Native ad of slot " + slotId);
        nativeInfo.setAdCallToAction("Open " + slotId);
        AdNativeInfo.Image icon = new AdNativeInfo.Image();
        icon.setUrl(slotId + "/icon");
        nativeInfo.setIcon(icon);
        nativeInfos.clear();
        nativeInfos.add(nativeInfo);
    }

    @Override
    public boolean hasAd() {
        return !nativeInfos.isEmpty();
    }

    @Override
    public void destroy() {
        super.destroy();
        nativeInfos.clear();
    }

    public List<TAdNativeInfo> getNativeAdInfo() {
        List<TAdNativeInfo> handedOut = new ArrayList<>(nativeInfos);
        nativeInfos.clear();
        return handedOut;
    }

    public void bindNativeView(TAdNativeView nativeView, TAdNativeInfo nativeInfo, ViewBinder binder) {
        if (!startShow(nativeInfo != null)) {
            return;
        }
        nativeView.removeAllViews();
        View template = LayoutInflater.from(nativeView.getContext())
                .inflate(binder.layoutId, nativeView, false);
        nativeView.addView(template);
        setText(template, binder.titleId, nativeInfo.getTitle());
        setText(template, binder.descriptionId, nativeInfo.getDescription());
        setText(template, binder.callToActionId, nativeInfo.getAdCallToAction());
        View icon = template.findViewById(binder.iconId);
        if (icon != null && nativeInfo.getIcon() != null) {
            icon.setContentDescription(nativeInfo.getIcon().getUrl());
        }
        View media = template.findViewById(binder.mediaId);
        if (media != null) {
            media.setContentDescription(slotId + "/media");
        }
        View rating = template.findViewById(binder.ratingId);
        if (rating instanceof RatingBar && nativeInfo.getRating() != null) {
            ((RatingBar) rating).setRating(Float.parseFloat(String.valueOf(nativeInfo.getRating())));
        }
        View.OnClickListener onClick = v -> clicked(nativeInfo);
        template.setOnClickListener(onClick);
        View callToAction = template.findViewById(binder.callToActionId);
        if (callToAction != null) {
            callToAction.setOnClickListener(onClick);
        }
        TAdStandIn.post(() -> {
            TAdditionalListener listener = listener();
            if (listener != null) {
                listener.onShow(nativeInfo, info());
                listener.onShowed(info());
            }
        });
    }

    private static void setText(View template, int id, String text) {
        View view = template.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
