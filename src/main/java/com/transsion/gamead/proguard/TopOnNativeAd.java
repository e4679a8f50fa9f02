/*
 * Loads and displays a TopOn native ad inside the container that NativeAdController supplies.
 * setLoadListener builds the ATNative loader and startLoad sends the request. showAd creates the
 * ATNativeAdView host inside adContainer once. show then takes the loaded ad, inflates a fixed
 * template, fills it from the ad material and registers the views that react to taps. So show
 * needs setLoadListener and showAd to have run first. releaseAd drops the ad, the loader's
 * listeners and the host view, so setLoadListener must rebuild the loader before another load.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.R;
import com.transsion.gamead.impl.TGNativeIconView;
import com.transsion.gamead.impl.TGNativeLogoView;
import com.transsion.gamead.impl.TGNativeMediaView;

import java.util.ArrayList;

public final class TopOnNativeAd extends NativeAdController {
    /**
     * Loader created in setLoadListener and cleared by releaseAd; isReady and startLoad go through
     * it.
     */
    public ATNative atNative;
    /**
     * Ad currently on screen, kept so the next show or releaseAd can destroy it.
     */
    public NativeAd nativeAd;
    /**
     * SDK host view created by showAd and filled by show; it stays inside adContainer until
     * releaseAd clears it.
     */
    public ATNativeAdView adContainerView;

    @Override
    public final void setLoadListener(GameAdLoadListener loadListener) {
        this.loadListener = loadListener;
        // atNative only exists once this has run, so startLoad and show rely on it, and isReady
        // returns false until then.
        atNative = new ATNative(context, AdUnitIds.getNativeAdUnitId(), new NativeLoadListener(this));
    }

    @Override
    public void show(Activity activity) {
        // A second show destroys the previously displayed ad before taking a new one, so only one
        // ad object is held at a time.
        if(nativeAd != null) {
            GameAdLog.logError("GAD_Native", "Destroy old native ad.avoid memory leak.");
            nativeAd.destory();
        }
        // Takes the ad that the loader has finished loading and attaches the event listener before
        // anything is rendered.
        nativeAd = atNative.getNativeAd();
        nativeAd.setNativeEventListener(new NativeAdEventListener(this));
        GameAdLog.logDebug("GAD_Native", "The native ad is express by TopOn : " + nativeAd.isNativeExpress()) ;

        ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();
        // Inflate the template layout that hosts the ad material
        Context context = this.context;
        View nativeAdContentView;
        if (context == null) {
            GameAdLog.logError("GAD_Native", "Create template layout failed. Context is null!");
            nativeAdContentView = null;
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout inflated below is the same whatever templateType holds.
            GameAdLog.logDebug("GAD_Native", "Create template layout. The templateType is : " + adConfig.templateType);
            // A throwaway FrameLayout is passed as parent so the layout's root parameters are
            // resolved, while attachToRoot false keeps the view detached until it is added to the
            // host.
            nativeAdContentView = inflater.inflate(R.layout.game_ad_template_top_image_bottom_text, new FrameLayout(this.context), false);
        }
        // Clears the previous ad's content so the host holds only the new template.
        adContainerView.removeAllViews();
        adContainerView.addView(nativeAdContentView);


        TextView titleView = nativeAdContentView.findViewById(R.id.headline);
        TextView bodyView = nativeAdContentView.findViewById(R.id.secondary);
        Button ctaButton = nativeAdContentView.findViewById(R.id.cta);
        TGNativeMediaView mediaContainer = nativeAdContentView.findViewById(R.id.media_container);
        RatingBar ratingBar = nativeAdContentView.findViewById(R.id.rating_bar);
        TGNativeIconView icon = nativeAdContentView.findViewById(R.id.icon_container);
        TGNativeLogoView logo = nativeAdContentView.findViewById(R.id.logo_container);
        IATThirdPartyMaterial content = nativeAd.getAdMaterial();

        // The media view becomes the main image only when addTopOnView reports success, yet it is
        // added to the clickable list either way.
        boolean mediaResult = mediaContainer.addTopOnView(content.getAdMediaView(mediaContainer), content.getMainImageUrl());
        if(mediaResult) {
            prepareInfo.setMainImageView(mediaContainer.getMediaView());
        }
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(mediaContainer.getMediaView());

        View iconView = content.getAdIconView();
        String iconUrl = content.getIconImageUrl();
        // The icon slot is shown if either an icon view or an icon URL exists; for example a null
        // view with a non-null URL still makes it visible.
        if(iconView != null || iconUrl != null) {
            icon.setVisibility(View.VISIBLE);
            icon.addTopOnView(iconView, iconUrl);
            prepareInfo.setIconView(icon.getIconView());
            clickViews.add(icon.getIconView());
        }else{
            icon.setVisibility(View.GONE);
        }

        // The logo is always handed the logo view, AdChoices URL and logo, and its visibility is
        // not changed here.
        logo.addTopOnView(content.getAdLogoView(), content.getAdChoiceIconUrl(), content.getAdLogo());

        // Title, description and button text are set, registered and made clickable only when
        // non-empty; otherwise they keep the layout's text.
        if (!TextUtils.isEmpty(content.getTitle())) {
            titleView.setText(content.getTitle());
            prepareInfo.setTitleView(titleView);
            clickViews.add(titleView);
        }
        if (!TextUtils.isEmpty(content.getDescriptionText())) {
            bodyView.setText(content.getDescriptionText());
            prepareInfo.setDescView(bodyView);
            clickViews.add(bodyView);
        }
        if (!TextUtils.isEmpty(content.getCallToActionText())) {
            ctaButton.setText(content.getCallToActionText());
            prepareInfo.setCtaView(ctaButton);
            clickViews.add(ctaButton);
        }
        // A rating such as 4.5 shows the bar and makes it clickable, while 0 or less hides it; the
        // bar is not registered as a named view in prepareInfo.
        if(content.getStarRating() > 0){
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(content.getStarRating().floatValue());
            clickViews.add(ratingBar);
        }else{
            ratingBar.setVisibility(View.GONE);
        }
        prepareInfo.setClickViewList(clickViews);

        // The content is rendered into the host first, then prepare binds the named views and the
        // click list collected above.
        nativeAd.renderAdContainer(adContainerView, nativeAdContentView);
        nativeAd.prepare(adContainerView, prepareInfo);
    }

    @Override
    public void showAd(Activity activity) {
        // The host is built only on the first call; later calls keep it and ignore the activity
        // passed in.
        if (adContainerView == null) {
            GameAdLog.logDebug("GAD_Native", "Create and add third native ad view to ad container by TopOn");
            adContainerView = new ATNativeAdView(activity);
            adContainerView.setId(R.id.native_ad);
            adContainer.removeAllViews();
            adContainer.addView(adContainerView);
        }
    }

    @Override
    public String getNetworkName() {
        return "TopOn";
    }

    @Override
    public final boolean isReady() {
        // False until setLoadListener has created the loader and again after releaseAd; otherwise
        // the SDK's status decides.
        return atNative != null && atNative.checkAdStatus().isReady();
    }

    @Override
    public void startLoad() {
        // A request is made only when checkContext returns true; results arrive through
        // NativeLoadListener.
        if(checkContext()) {
            GameAdLog.logDebug("GAD_Native", "Call load native ad by TopOn, the ad unit = " + AdUnitIds.getNativeAdUnitId());
            atNative.makeAdRequest();
        }
    }

    @Override
    public void releaseAd() {
        GameAdLog.logDebug("GAD_Native", "On native destroy by TopOn");
        // Each field is released and nulled, so a second call finds nothing left to do.
        if(nativeAd != null){
            nativeAd.destory();
            nativeAd = null;
        }
        if(atNative != null){
            atNative.setAdListener(null);
            atNative.setAdSourceStatusListener(null);
            atNative.setAdMultipleLoadedListener(null);
            atNative = null;
        }

        if(adContainerView != null) {
            adContainerView.removeAllViews();
            adContainerView = null;
        }
    }
}
