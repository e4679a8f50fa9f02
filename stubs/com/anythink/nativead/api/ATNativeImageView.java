// Stand-in for TopOn's ATNativeImageView: an ImageView given an image URL. The stand-in fetches
// nothing; it names the URL in its content description.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setContentDescription(url);
    }
}
