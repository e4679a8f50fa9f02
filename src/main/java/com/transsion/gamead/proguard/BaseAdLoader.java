package com.transsion.gamead.proguard;

import android.app.Activity;
import android.content.Context;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.constant.AdStatus;

/**
 * Base ad load.
 */
public abstract class BaseAdLoader {

    /**
     * Context.
     */
    public Context context;

    /**
     * Load listener.
     */
    public GameAdLoadListener loadListener;

    /**
     * Show listener.
     */
    public GameAdShowListener showListener;

    /**
     * Load status.
     */
    public AdStatus status = AdStatus.IDLE;

    /**
     * Retry scheduler.
     */
    public final AdRetryManager retryScheduler = new AdRetryManager();

    /**
     * Current load mode.
     */
    public int loadMode = 0;

    /**
     * Network state callback.
     */
    public final NetworkStateCallback networkCallback = new NetworkStateCallback(this);

    /**
     * Report event tracker.
     */
    public abstract AdEventBuilder getTracker();

    /**
     * Override to set ad type name.
     *
     * @return Ad type name.
     */
    public abstract String getAdName();

    /**
     * Override to set ad log tag.
     *
     * @return Ad log tag.
     */
    public abstract String getTag();

    /**
     * Override to set network name.
     *
     * @return Network name.
     */
    public abstract String getNetworkName();

    /**
     * @return Delay in milliseconds between retries, handed to the retry scheduler.
     */
    public long getRetryInterval() {
        // Default for ad types that don't override it. BannerAdLoader uses 10000.
        return 15000L;
    }

    /**
     * Passed to the retry scheduler as maxNetworkRetryCount. BannerAdLoader overrides it with 1.
     */
    public int getNetworkRetryLimit() {
        return 2;
    }

    /**
     * Passed to the scheduler as maxRetryCount. BannerAdLoader lowers it to 2.
     */
    public int getRetryLimit() {
        return 3;
    }

    /**
     * Called when start to load ad.
     */
    public abstract void startLoad();

    /**
     * Called when start to release ad.
     */
    public abstract void releaseAd();

    /**
     * Called to reset that current manager object.
     */
    public void onReset() {
        // NO-OP.
    }

    /**
     * Return true if had loaded ad ready.
     *
     * @return Ad loaded.
     */
    public abstract boolean isReady( );

    /**
     * Called to show ad.
     *
     * @param activity The activity.
     */
    public abstract void show(Activity activity);

    /**
     * Set the load listener.
     *
     * @param listener Load listener.
     */
    public void setLoadListener(GameAdLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Register retry runnable.
     */
    public final void registerRetry() {
        // The scheduler is configured only on the first call and later calls leave its values
        // unchanged. So getRetryInterval, getRetryLimit and getNetworkRetryLimit take effect
        // once per loader.
        AdRetryManager scheduler = this.retryScheduler;
        String logTag = getTag();
        String adUnitName = getAdName();
        Runnable retryRunnable = this::retryLoad;
        LoadFailListener failListener = this::onRetryExhausted;
        // The delay between ad retries.
        long retryInterval = getRetryInterval();
        // The largest retry number.
        int maxRetryCount = getRetryLimit();
        int networkRetryLimit = getNetworkRetryLimit();
        if (!scheduler.initialized) {
            scheduler.initialized = true;
            scheduler.logTag = logTag;
            scheduler.adUnitName = adUnitName;
            scheduler.retryTask = retryRunnable;
            scheduler.loadCallback = failListener;
            scheduler.retryInterval = retryInterval;
            scheduler.maxRetryCount = maxRetryCount;
            // Fixed delay for every ad type, not taken from an overridable method.
            scheduler.networkRetryInterval = 10000L;
            scheduler.maxNetworkRetryCount = networkRetryLimit;
        }

        // Register network listener to monitor network changes.
        NetWorkMonitor monitor = ConnectivityHolder.monitor;
        // The contains check keeps one registration per loader, so repeated loads don't receive
        // each network event twice.
        if (!monitor.listeners.contains(networkCallback)) {
            monitor.listeners.add(networkCallback);
        }
    }

    /**
     * Called to retry load ad.
     */
    public final void retryLoad() {
        // Retry loads run with loadMode 2; load() uses the caller's mode and autoLoadNext uses 1.
        if (!isReady()) {
            GameAdLog.logDebug(getTag(), "Call to retry load " + getAdName());
            loadMode = 2;
            startLoad();
        } else {
            GameAdLog.logDebug(getTag(), "The " + getAdName() + " is ready. No need to retry.");
            // The ad is already ready, so the retry state is cleared instead of loading again.
            retryScheduler.reset();
        }
    }

    /**
     * Called when retry load ad much times.
     */
    public final void onRetryExhausted(int code, String msg) {
        // Wired into the scheduler as its LoadFailListener in registerRetry.
        GameAdLog.logError(getTag(), "Retry much times! Stop to retry load by " + getNetworkName());
        GameAdLoadListener listener = this.loadListener;
        if (listener != null) {
            listener.onAdFailedToLoad(code, msg);
        }
    }

    /**
     * Called to check whether can be call show or not.
     *
     * @param activity The activity.
     * @return True if show can't run, otherwise return false.
     */
    public final boolean checkShowable(Activity activity) {
        // Returns true when show must not proceed. Each refusal is tracked and reported to the
        // show listener with the same code, -30 or -90.
        if (activity == null || activity.isFinishing()) {
            GameAdLog.logError(getTag(), "Activity is null or activity is finish.");
            TrackSdk.trackTrigger(getTracker().userShowFail(-30).params);
            GameAdShowListener listener = this.showListener;
            if (listener != null) {
                listener.onShowFailed(-30, "Param must be not null.");
            }
            return true;
        }
        if (!isReady()) {
            GameAdLog.logError(getTag(), "The " + getAdName() + " ad is not ready. Please call load first.");
            TrackSdk.trackTrigger(getTracker().userShowFail(-90).params);
            GameAdShowListener listener = this.showListener;
            if (listener != null) {
                listener.onShowFailed(-90, "The " + getAdName() + " ad is not ready. You should call load first or wait to loaded.");
            }
            return true;
        }
        return false;
    }

    /**
     * Return true if the ad should be loaded is ready.
     *
     * @return If ready, return true immediately, otherwise return false.
     */
    public final boolean notifyLoadedIfReady( ) {
        // The ready case is tracked as a load with result 2. The tracker bundle is reused between
        // events, so keys left by earlier events are removed first.
        if (isReady()) {
            // track load
            AnalyticsBundle bundle = getTracker();
            bundle.params.putString("action", "load");
            bundle.params.putInt("result", 2);
            bundle.params.remove("code");
            bundle.params.remove("msg");
            bundle.params.remove("adSourceId");
            bundle.params.remove("responseId");
            bundle.params.remove("hsInfo");
            TrackSdk.trackTrigger(bundle.params);
            if (loadListener != null) {
                GameAdLog.logDebug(getTag(), "The " + getAdName() + " ad had loaded.");
                loadListener.onAdLoaded();
            }
            return true;
        }
        return false;
    }

    /**
     * Called to check the status of the ad that should load. If the ad is being loaded, return true
     * immediately, otherwise return false.
     *
     * @return If loading, return true immediately, otherwise return false.
     */
    public final boolean cancelIfLoading( ) {
        // Tracked with -50, but the load listener is not called. The caller is expected to return.
        if (status == AdStatus.LOADING) {
            GameAdLog.logWarn(getTag(), "The " + getAdName() + " ad is loading. Please wait for result.");
            TrackSdk.trackTrigger(getTracker().userLoadFail(-50).params);
            return true;
        }
        return false;
    }

    /**
     * Check the current context is exist.
     *
     * @return If context is null, return false, otherwise return true.
     */
    public final boolean checkContext( ) {

        // A null context ends the load: the listener gets -30, and destroy() then resets status to
        // IDLE and drops the listeners, so the FAILED set here does not remain.
        if (this.context == null) {
            TrackSdk.trackTrigger(getTracker().userLoadFail(-30).params);

            GameAdLoadListener listener = this.loadListener;
            if (listener != null) {
                listener.onAdFailedToLoad(-30, "Can not get context. Maybe ad is destroy by ".concat(getNetworkName()));
            }
            GameAdLog.logDebug(getTag(), "Can not get context. Maybe " + getAdName() + "ad is destroy.");
            status = AdStatus.FAILED;
            destroy();
            return false;
        }

        return true;
    }

    /**
     * Called to begin load ad.
     *
     * @param ctx      Activity.
     * @param listener Load listener.
     * @param mode     Load mode.
     */
    public final void load(Context ctx, GameAdLoadListener listener, int mode) {
        // Order matters here. registerRetry configures the scheduler before reset, and status
        // becomes LOADING before startLoad, so cancelIfLoading sees the load in progress.
        this.context = ctx;
        setLoadListener(listener);

        registerRetry();
        retryScheduler.reset();

        loadMode = mode;
        status = AdStatus.LOADING;
        startLoad();
    }

    /**
     * Destroy object.
     */
    public final void destroy( ) {
        // Track the cancelled load.
        if (status == AdStatus.LOADING) {
            // A load still in progress is tracked as cancelled with result 4.
            GameAdLog.logDebug(getTag(), "Cancel loading " + getAdName() + " by " + getNetworkName());
            AnalyticsBundle bundle = getTracker();
            bundle.params.putString("action", "load");
            bundle.params.putInt("result", 4);
            bundle.params.remove("code");
            bundle.params.remove("msg");
            bundle.params.remove("adSourceId");
            bundle.params.remove("responseId");
            bundle.params.remove("hsInfo");
            TrackSdk.trackTrigger(bundle.params);
        }

        status = AdStatus.IDLE;
        context = null;
        loadListener = null;
        showListener = null;
        // After removal, network changes no longer force retries on this destroyed loader.
        ConnectivityHolder.monitor.listeners.remove(networkCallback);

        // Reset retry mechanism.
        retryScheduler.reset();

        // release.
        releaseAd();

        // reset.
        onReset();
    }

    /**
     * A null context means the loader was destroyed while the request was in flight, so the result
     * is discarded instead of reported.
     */
    public final void onLoadSuccess( ) {
        GameAdLog.logDebug(getTag(), "On load " + getAdName() + " successful by " + getNetworkName());

        if (context != null) {
            status = AdStatus.READY;
            retryScheduler.reset();
            // notify
            GameAdLoadListener listener = this.loadListener;
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else {
            GameAdLog.logError(getTag(), "The " + getAdName() + " ad was loaded. But context is null. Maybe ad had been destroy.");
            destroy();
        }
    }

    /**
     * With retries on, the scheduler's attempt decides the path: 1 moves to 2 and retries later, 2
     * retries later again, 3 waits for a connection, and any other value does nothing.
     */
    public final void handleLoadFailure(int code, String msg) {
        // status.
        status = AdStatus.FAILED;

        // With retries off, every failure goes straight to the load listener.
        if (!AdSwitches.INSTANCE.retryEnabled) {
            // There's no retry mechanism, just notify failure directly
            GameAdLoadListener listener = this.loadListener;
            if (listener != null) {
                listener.onAdFailedToLoad(code, msg);
            }
            return;
        }

        AdRetryManager scheduler = this.retryScheduler;
        switch (scheduler.attempt) {
            case 1:
                scheduler.attempt = 2;
                scheduler.retryLater(code, msg);
                break;
            case 2:
                scheduler.retryLater(code, msg);
                break;
            case 3:
                scheduler.retryWhenConnected(code, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the next load with loadMode 1 and does not reset the retry scheduler.
     */
    public final void autoLoadNext( ) {
        GameAdLog.logDebug(getTag(), "Auto load next " + getAdName() + " ad by " + getNetworkName());
        loadMode = 1;
        status = AdStatus.LOADING;
        startLoad();
    }

    /**
     * Clear the current retry state and retry immediately.
     *
     * @param loader Load ad manager.
     */
    public static void retryOnNetworkChange(BaseAdLoader loader) {
        // A ready ad needs no retry, so network changes are ignored.
        if (loader.status == AdStatus.READY) {
            return;
        }

        if (!AdSwitches.INSTANCE.retryEnabled) {
            return;
        }

        // Called from NetworkStateCallback when a connection or WiFi appears. networkRetrying
        // records whether attempt equals 2 right after reset. Attempt is then set to 3, so the
        // scheduler waits for connectivity with code -1.
        AdRetryManager scheduler = loader.retryScheduler;
        scheduler.reset();
        scheduler.networkRetrying = scheduler.attempt == 2;
        scheduler.attempt = 3;
        scheduler.retryWhenConnected(-1, "");
    }
}
