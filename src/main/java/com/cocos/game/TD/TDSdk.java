/*
 * Connects a Cocos game to an ad library by holding one banner, one interstitial and one
 * rewarded-ad helper bound to the game activity. init starts the library from the Application.
 * initialize then builds the three helpers and sets them up once the library is ready, either at
 * once or from a listener. Show, hide and preload requests are posted to the activity's UI thread.
 * Ad results return through the Delegate callbacks, which send named events to script through
 * SdkBrigde.
 */
package com.cocos.game.TD;

import android.app.Application;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.cocos.game.SdkBrigde;
import com.cocos.game.Utils;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.InitListener;

public class TDSdk implements DelegateBanner, DelegateInterstitial, DelegateReward {
    private String TAG = "TDSdk";
    /**
     * Set only by initialize, and every show, hide and preload method posts through it, so
     * initialize must run before any of them.
     */
    private AppActivity mActivity = null;
    private  AdBanner banner = null;
    private AdInterstitial interstitial = null;
    private AdReward reward = null;

    /**
     * The holder class is loaded on the first call, so the shared instance is created lazily, and
     * the JVM makes that creation thread-safe.
     */
    public static TDSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TDSdk INSTANCE = new TDSdk();
    }

    /**
     * The constructor is public, so separate instances can still be made beside the shared one
     * from getInstance.
     */
    public TDSdk() {
    }

    public void init(Application application) {
        Log.d(TAG, "TDSDK init");
        try {
            // Exceptions from library start-up are only logged, so a failed init leaves
            // isInitialized false and later show calls take their no-ad paths.
            AdInitializer.init(new AdInitializer.Builder(application)
                    .setDebuggable(Utils.isDebug)//是否启用调试模式
                    .setEnv(Utils.env)             //应用的环境信息
                    .setTotalSwitch(true)                          //广告总开关
            );
        } catch (Exception e) {
            Log.d(TAG, "init: error" + e.getMessage());
        }
    }

    /**
     * @param context app上下文对象
     * @param recipeId 产品id
     */
    public void initialize(AppActivity context, String recipeId) {
        mActivity = context;
        // The app-start event is reported on every call, whether or not the ad library is ready
        // yet.
        TDReport.reportAppstart();
        banner = new AdBanner(context, this);
        interstitial = new AdInterstitial(context, this);
        reward = new AdReward(context, this);
        // If the library is already up, the helpers are set up now; otherwise the listener below
        // does it, so the recipe id is reported only after a successful start.
        if (AdInitializer.isInitialized()) {
            banner.initialize();
            interstitial.initialize();
            reward.initialize();
            TDReport.reportEventRecipeId(recipeId);
        } else {
            // States other than 200 and 400 are ignored, and a 400 only logs, so the helpers stay
            // created but never initialized.
            AdInitializer.setInitListener(new InitListener() {
                @Override
                public void onStateChange(int state, String reason) {
                    // 200：初始化成功，400：初始化失败
                    if (state == 200) {
                        Log.d(TAG, "初始化成功，推荐在这里预加载插屏和激励广告等");
                        banner.initialize();
                        interstitial.initialize();
                        reward.initialize();
                        TDReport.reportEventRecipeId(recipeId);
                    } else if (state == 400) {
                        Log.d(TAG, "初始化失败，失败原因=" + reason);
                    }
                }
            });
        }
    }

    /**
     * 显示横幅广告
     */
    public void showBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "showBanner run: ");
                    // Showing requires a started library, but hiding below does not, so a banner
                    // can still be removed whatever the library state.
                    if (banner == null ||!AdInitializer.isInitialized()) {
                        return;
                    }
                    banner.show();
                } catch (Exception e) {
                    Log.d(TAG, "show: " + e.toString());
                }
            }
        });
    }

    /**
     * 隐藏横幅广告
     */
    public void hideBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "hideBanner run: ");
                    if (banner == null) {
                        return;
                    }
                    banner.hide();
                } catch (Exception e) {
                    Log.d(TAG, "hide: " + e.toString());
                }
            }
        });
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the banner, a missing interstitial sends the failure event to script, so
                // the game is not left waiting for a start or close event.
                if (interstitial == null || !AdInitializer.isInitialized()) {
                    // 无广告,回调告诉cocos引擎
                    onInterstitialAdFailedEvent();
                    return;
                }
                interstitial.show();
            }
        });
    }


    public void hideInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial == null) {
                    return;
                }
                interstitial.hide();
            }
        });
    }

    /**
     * 预加载视频
     */
    public void preloadVideo() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(reward == null) {
                        return;
                    }
                    reward.preload();
                } catch (Exception e) {
                    Log.d(TAG, "preloadVideo: " + e.toString());
                }
            }
        });

    }

    /**
     * 预加载插屏广告
     */
    public void preloadInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(interstitial == null) {
                        return;
                    }
                    interstitial.preload();
                } catch (Exception e) {
                    Log.d(TAG, "preloadInterstitial: " + e.toString());
                }
            }
        });

    }

    /**
     * 播放视频广告
     */
    public void showReward() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no rewarded ad can be played, script receives the same load-failed event
                // the ad helper would send.
                if (reward == null || !AdInitializer.isInitialized()) {
                    // 无广告,回调告诉cocos引擎
                    onRewardAdFailed();
                }else {
                    reward.show();
                }
            }
        });
    }

    /**
     * 隐藏视频广告
     */
    public void hideReward() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike hideBanner and hideInterstitial, this also needs a started library before
                // it hides.
                if(reward == null || !AdInitializer.isInitialized()) {
                    return;
                }
                reward.hide();
            }
        });
    }

    /**
     * 判断视频广告是否可用
     *
     * @return true：广告可用，false：广告不可用
     */
    public boolean rewardAvailable() {
        // Runs on the caller's thread rather than being posted to the UI thread, and reports false
        // while the helper is missing or the library is not started.
        return reward == null || !AdInitializer.isInitialized() ? false : reward.available();
    }

    /**
     * 判断插屏广告是否可用
     *
     * @return true：广告可用，false：广告不可用
     */
    public boolean interstitialAvailable() {
        return interstitial == null || !AdInitializer.isInitialized() ? false : interstitial.available();
    }

    /**
     * 释放资源，例如activity onDestory回调中调用
     */
    public void onDestroy() {
        // After the helpers are released they are set to null, so later show calls send failure
        // events and other calls return early through the null checks.
        banner.onDestroy();
        interstitial.onDestroy();
        reward.onDestroy();
        // 释放后需要重新置空
        banner = null;
        interstitial = null;
        reward = null;
    }

    /**
     * 播放视频开始回调
     */
    @Override
    public void onRewardAdStart() {
        SdkBrigde.sendToScript("rewardAd_start");
    }

    /**
     * 请求广告失败回调
     */
    @Override
    public void onRewardAdFailed() {
        // Also called directly by showReward when no ad can be shown.
        SdkBrigde.sendToScript("rewardAd_loadfailed");
    }

    /**
     * 视频播放完成
     *
     * @param res true 播放完成
     *            false 未播放完成
     */
    @Override
    public void onRewardAdComplete(boolean res) {
        // The result goes to script as the string "true" or "false" beside the event name.
        SdkBrigde.sendToScript("rewardAd_complete", res ? "true" : "false");
    }

    /**
     * 横幅广告显示回调
     */
    @Override
    public void onBannerShowEvent() {
        SdkBrigde.sendToScript("bannerAd_show");
    }

    @Override
    public void onInterstitialAdStart() {
        SdkBrigde.sendToScript("interstitialAd_start");
    }

    @Override
    public void onInterstitialAdFailedEvent() {
        // Also called directly by showInterstitial when no interstitial can be shown.
        SdkBrigde.sendToScript("interstitialAd_failed");
    }

    @Override
    public void onInterstitialAdClose() {
        SdkBrigde.sendToScript("interstitialAd_close");
    }

}
