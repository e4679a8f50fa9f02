// Stand-in for TopOn's IATThirdPartyMaterial: the texts, images and views of a native ad.
package com.anythink.core.api;

import android.graphics.Bitmap;
import android.view.View;

public interface IATThirdPartyMaterial {
    View getAdMediaView(Object... args);

    String getMainImageUrl();

    View getAdIconView();

    String getIconImageUrl();

    View getAdLogoView();

    String getAdChoiceIconUrl();

    Bitmap getAdLogo();

    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    Double getStarRating();
}
