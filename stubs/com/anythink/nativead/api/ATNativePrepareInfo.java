// Stand-in for TopOn's ATNativePrepareInfo: the views of a rendered native ad; it keeps only the
// click views, which NativeAd.prepare makes report clicks.
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    private List<View> clickViewList = new ArrayList<>();

    public void setMainImageView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setTitleView(View view) {
    }

    public void setDescView(View view) {
    }

    public void setCtaView(View view) {
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
