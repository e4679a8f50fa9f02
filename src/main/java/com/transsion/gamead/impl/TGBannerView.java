package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.R;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.constant.AdStatus;
import com.transsion.gamead.impl.admob.AdMobBanner;
import com.transsion.gamead.impl.topon.TopOnBannerAd;
import com.transsion.gamead.proguard.AdEventBuilder;
import com.transsion.gamead.proguard.AdManager;
import com.transsion.gamead.proguard.BannerBundle;
import com.transsion.gamead.proguard.AnalyticsBundle;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.BannerAdController;
import com.transsion.gamead.proguard.BannerAdLoader;
import com.transsion.gamead.GameAdManager;

/**
 * Hosts the banner of the single shared loader held in AdManager. load, close and destroy all act
 * on that shared loader, so every TGBannerView drives the same banner.
 */
public class TGBannerView extends FrameLayout {

    /**
     * Set to true only by the one-argument constructor, so load(activity) attaches the view to the
     * activity content by itself only when the view was created from code.
     */
    private boolean autoAddToRoot = false;
    private GameAdBannerListener listener;
    private FrameLayout.LayoutParams layoutParams;
    private BannerAdLoader bannerAd;
    /**
     * Applies to the next request only: showBanner sets it back to 0 on every path, including a
     * request ignored while loading.
     */
    private int bannerStyle = 0;

    public TGBannerView(@NonNull Context context) {
        super(context);
        GameAdLog.logInfo("GAD_Banner","Create TGBanner view.");
        autoAddToRoot = true;
        initAd();
    }

    private void initAd() {
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM;
        // the banner ad is shared and created once for the configured ad source
        AdManager manager = AdManager.INSTANCE;
        // The loader is created once, on the first view, and reused afterwards. Sources 1, 2 and 3
        // map to the three loader types; any other value creates no loader.
        BannerAdLoader ad = manager.bannerAd;
        if (ad == null) {
            int adSource = AdConfigHelper.getAdSource();
            if (adSource == 1) {
                manager.bannerAd = new BannerAdController();
            } else if (adSource == 2) {
                manager.bannerAd = new AdMobBanner();
            } else if (adSource == 3) {
                manager.bannerAd = new TopOnBannerAd();
            }
            ad = manager.bannerAd;
        }
        bannerAd = ad;
    }

    public TGBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAd();
    }

    public TGBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAd();
    }

    // set listener
    public void setListener(GameAdBannerListener listener) {
        this.listener = listener;
        // The listener is also stored on the shared loader, so load callbacks go to whichever view
        // set its listener last.
        this.bannerAd.loadListener = listener;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    /**
     * load banner
     * Automatically added to the window if the view was created from code
     * Must be called on the main UI thread
     */
    public void load(Activity activity) {
        showBanner(activity, autoAddToRoot);
    }

    /**
     * load banner
     * You can choose to automatically add it to the window or add it yourself
     * Must be called on the main UI thread
     *
     * @param autoAdd whether to add automatically
     */
    public void load(Activity activity, boolean autoAdd) {
        showBanner(activity, autoAdd);
    }

    /**
     * load banner
     * You can choose to automatically add it to the window or add it yourself
     * Transmit custom layout parameters
     * Must be called on the main UI thread
     *
     * @param autoAdd whether to add automatically
     * @param params  LayoutParams
     */
    public void load(Activity activity, boolean autoAdd, FrameLayout.LayoutParams params) {
        // These params replace the defaults for this and later loads, and setAdapterSize may
        // change their width in place.
        this.layoutParams = params;
        load(activity, autoAdd);
    }

    public FrameLayout.LayoutParams getConfigLayoutParamsInfo() {
        return this.layoutParams;
    }

    private void showBanner(Activity activity, boolean autoAdd) {
        GameAdLog.logDebug("GAD_Banner", "User request to show banner.");
        AdEventBuilder bundle = new BannerBundle();
        String versionName = GameAdManager.initFailReason;

        // Checks run in the order switch, activity, thread. Each failure reports its own negative
        // code to the listener and to tracking: -40, -30, -20.
        if (!com.transsion.gamead.AdManager.isAdEnabled()) {
            GameAdLog.logError("GAD_Banner", "Ad switch was closed.");
            if (listener != null) {
                listener.onAdFailedToLoad(-40, "Ad switch was closed.");
            }
            TrackSdk.trackTrigger(bundle.userLoadFail(-40).params);
            bannerStyle = 0;
            return;
        }
        // A finishing or destroyed activity is rejected like a null one, with code -30.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            GameAdLog.logError("GAD_Banner", "Activity must be not null.");
            if (listener != null) {
                listener.onAdFailedToLoad(-30, "Param must be not null.");
            }
            TrackSdk.trackTrigger(bundle.userLoadFail(-30).params);
            bannerStyle = 0;
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Runs before the params are read, so addContentView gets the adjusted width.
            setAdapterSize(activity);
            BannerAdLoader ad = this.bannerAd;
            FrameLayout.LayoutParams params = this.layoutParams;
            int style = this.bannerStyle;
            GameAdLog.logDebug("GAD_Banner", "Request banner by " + ad.getNetworkName()
                    + ". The ad unit = " + ad.adUnitId + ", banner style = " + style);
            AnalyticsBundle track = ad.tracker;
            // The loader's tracking bundle is reused across requests, so the result fields of the
            // previous attempt are removed before the userShow event is sent.
            track.params.putString("action", "userShow");
            track.params.remove("result");
            track.params.remove("code");
            track.params.remove("msg");
            track.params.remove("adSourceId");
            track.params.remove("hsInfo");
            track.params.remove("responseId");
            TrackSdk.trackTrigger(track.params);
            // A request made while a load is running is still tracked, but nothing else happens.
            if (ad.status != AdStatus.LOADING) {
                ad.context = activity;
                ad.bannerIndex = style;
                ad.retryScheduler.retryCount = 0;
                ad.status = AdStatus.LOADING;
                // The previous banner view is removed before the container is switched to this
                // view.
                ad.removeBannerView(activity);
                ad.bannerView = this;
                setId(R.id.banner_ad_container);
                ad.registerRetry();
                ad.retryScheduler.reset();
                if (autoAdd) {
                    try {
                        GameAdLog.logDebug("GAD_Banner", "Auto add to root view group.");
                        // Throws if this view already has a parent, for example when load is
                        // repeated with autoAdd while the view is still attached.
                        activity.addContentView(this, params);
                    } catch (Exception e) {
                        GameAdLog.logError("GAD_Banner",
                                "Can not add in root view due to " + e.getMessage()
                                        + ".you can close and retry load again.");
                        ad.removeBannerView(activity);
                        // Tracking records -130, while the listener receives -100.
                        TrackSdk.trackTrigger(ad.tracker.userLoadFail(-130).params);
                        GameAdLoadListener adListener = ad.loadListener;
                        if (adListener != null) {
                            adListener.onAdFailedToLoad(-100,
                                    "Can not add in root view, you can close and retry load again.");
                        }
                        ad.status = AdStatus.FAILED;
                        bannerStyle = 0;
                        return;
                    }
                }
                // Reached only after attachment succeeded, or when autoAdd is false and the caller
                // attaches the view.
                ad.show(activity);
            }
        } else {
            GameAdLog.logError("GAD_Banner", "You must call it in main thread.");
            if (listener != null) {
                listener.onAdFailedToLoad(-20, "Must be called on the main UI thread!");
            }
            TrackSdk.trackTrigger(bundle.userLoadFail(-20).params);
        }
        // Resets the style for the success path, the ignored request and the wrong-thread path.
        bannerStyle = 0;
    }


    /**
     * Fits the banner width to the screen
     *
     * @param activity Activity
     */
    private void setAdapterSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int widthPixel = metrics.widthPixels;
        // 使用设定的宽
        final int currentWidth = layoutParams.width;
        // An explicit width that fits is kept, and WRAP_CONTENT (-2) also passes this test.
        // MATCH_PARENT or an oversized width becomes the screen width: on a 1080 px screen, 1200
        // becomes 1080, 600 stays 600 and MATCH_PARENT becomes 1080.
        if (currentWidth != ViewGroup.LayoutParams.MATCH_PARENT && currentWidth <= widthPixel) {
            return;
        }
        // 如果设定的宽超出整个屏幕，则使用屏幕的宽
        layoutParams.width = widthPixel;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible requests a layout pass, so the banner is measured again.
        if (visibility == View.VISIBLE) {
            requestLayout();
        }
    }

    /**
     * close banner and remove from parent
     * Must be called on the main UI thread
     *
     * @param activity activity
     */
    public void close(Activity activity) {
        String versionName = GameAdManager.initFailReason;
        // Unlike load, close returns without any listener callback when a check fails.
        if (!com.transsion.gamead.AdManager.isAdEnabled()) {
            GameAdLog.logError("GAD_Banner", "Ad switch was closed.");
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            GameAdLog.logError("GAD_Banner", "Activity must not be null while close banner.");
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            GameAdLog.logDebug("GAD_Banner", "User request close banner.");
            // The loader is released and its banner view removed before this container leaves the
            // content root. removeView does nothing if the view is not a child there.
            this.bannerAd.releaseAd();
            this.bannerAd.removeBannerView(activity);
            ViewGroup viewGroup =
                    (ViewGroup) activity
                            .getWindow()
                            .getDecorView()
                            .findViewById(android.R.id.content);
            viewGroup.removeView(this);
        } else {
            GameAdLog.logError("GAD_Banner", "You must call it in main thread .");
        }
    }

    /**
     * destroy banner and remove from parent
     * Must be called on the main UI thread
     *
     * @param activity activity
     */
    public void destroy(Activity activity) {
        // Only a null activity is rejected here: the switch, finishing-activity and thread checks
        // of close are not applied.
        if (activity != null) {
            GameAdLog.logDebug("GAD_Banner", "User request destroy banner.");
            this.bannerAd.releaseAd();
            this.bannerAd.removeBannerView(activity);
            ViewGroup viewGroup =
                    (ViewGroup) activity
                            .getWindow()
                            .getDecorView()
                            .findViewById(android.R.id.content);
            viewGroup.removeView(this);
        } else {
            GameAdLog.logError("GAD_Banner", "Activity must not be null while close banner.");
        }
    }

}
