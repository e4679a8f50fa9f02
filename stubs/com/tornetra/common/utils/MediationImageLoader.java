// Stand-in for the mediation SDK's image loader: loads a URL into an ImageView with Glide.
package com.tornetra.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class MediationImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext().getApplicationContext()).load(url).into(imageView);
    }
}
