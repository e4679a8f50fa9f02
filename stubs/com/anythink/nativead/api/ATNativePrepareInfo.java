// Stand-in for TopOn's ATNativePrepareInfo: the views of a rendered native ad, of which the click
// views are made to report clicks by NativeAd.prepare.
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    private View mainImageView;
    private View iconView;
    private View titleView;
    private View descView;
    private View ctaView;
    private List<View> clickViewList = new ArrayList<>();

    public void setMainImageView(View view) {
        mainImageView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescView(View view) {
        descView = view;
    }

    public void setCtaView(View view) {
        ctaView = view;
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
