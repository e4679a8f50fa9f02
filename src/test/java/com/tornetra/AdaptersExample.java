/*
 * Runs the mediation adapters of three networks under Robolectric and prints what each listener
 * hook reports; nothing is asserted. run sets up the context and an activity whose content view
 * hosts banners, splashes and native views, and fixes the bid price. For each network it then
 * inits the summary and exercises the executors it offers, plus a few misconfigured cases. The
 * helpers load, drain the main looper so queued callbacks fire, show, then click views by tag.
 */
package com.tornetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.sdk.commonutil.util.ContextHolder;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.IAdListener;
import com.tornetra.common.interfacz.IBaseAdSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import sg.bigo.ads.api.AdBid;

/**
 * The mediation adapters driven as the mediation SDK drives them: for each network's ExistsCheck,
 * init, then load and show each executor it offers, printing each hook that reaches the listener and
 * the native ad info and views. Not a test: run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersExample {

    private Activity activity;
    private ViewGroup content;

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before any adapter is created, so adapter code that reads ContextHolder finds the
        // application.
        ContextHolder.setContext(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        // Fixes the price AdBid reports for every load below.
        AdBid.nextPrice = 0.35;

        System.out.println("== Bigo");
        IBaseAdSummary bigo = summary(new com.tornetra.bigo.check.ExistsCheck(), app);
        Network bigoNet = new Network(7, "bigo-app", "bigo-slot", 20);
        BaseSplash<?> splash = bigo.getSplash(app, bigoNet);
        splash.setAdListener(printer("bigo splash"));
        splash.loadAd();
        // The load completes on the main looper, so it is drained before the eCPM is read.
        idle();
        System.out.println("bigo splash eCPM " + splash.getEcpmPrice());
        splash.showAd(content);
        // click looks views up by tag, so "ad" and "skip" act only if the splash put such views in
        // the window; otherwise nothing happens.
        click("ad");
        click("skip");
        splash.loadAd();
        idle();
        splash.showAd(content);
        // Five seconds of main-looper time pass with no clicks, so timed hooks such as onTimeReach
        // get the chance to print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        splash.loadAd();
        idle();
        // The show comes 31 minutes after the load, so it meets an ad that has been loaded for
        // over half an hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        splash.showAd(content);
        // The same app id with an empty slot id prints how a load without a slot is reported.
        BaseSplash<?> noSlot = bigo.getSplash(app, new Network(7, "bigo-app", "", 20));
        noSlot.setAdListener(printer("bigo splash without slot"));
        noSlot.loadAd();

        BaseVideo bigoVideo = bigo.getVideo(app, bigoNet);
        video(bigoVideo, "bigo video");
        System.out.println("bigo video eCPM " + bigoVideo.getEcpmPrice());
        nativeAd(bigo, bigoNet, "bigo native");

        System.out.println("== InMobi");
        IBaseAdSummary inmobi = summary(new com.tornetra.inmobi.check.ExistsCheck(), app);
        Network inmobiNet = new Network(8, "inmobi-account", "inmobi-placement", 15);
        banner(inmobi.getBanner(app, inmobiNet, 1920, 1080), "inmobi banner");
        // A second init after summary has already inited InMobi; the callback prints whatever the
        // adapter answers.
        com.tornetra.inmobi.check.ExistsCheck.initInmobi(app, "inmobi-account",
                error -> System.out.println("initInmobi again: answers at once, error " + error));
        interstitial(inmobi.getInterstitial(app, inmobiNet), "inmobi interstitial");
        video(inmobi.getVideo(app, inmobiNet), "inmobi video");
        nativeAd(inmobi, inmobiNet, "inmobi native");

        System.out.println("== ironSource");
        IBaseAdSummary ironSource = summary(new com.tornetra.ironsource.check.ExistsCheck(), app);
        Network ironSourceNet = new Network(9, "is-app-key", "is-ad-unit", 10);
        banner(ironSource.getBanner(app, ironSourceNet, 1920, 1080), "ironsource banner");
        // A second init after summary; whichever of the two callbacks fires prints its outcome.
        com.tornetra.ironsource.check.ExistsCheck.initIronSource("is-app-key", new com.unity3d.mediation.LevelPlayInitListener() {
            @Override
            public void onInitFailed(com.unity3d.mediation.LevelPlayInitError error) {
                System.out.println("initIronSource again: failed " + error.getErrorMessage());
            }

            @Override
            public void onInitSuccess(com.unity3d.mediation.LevelPlayConfiguration configuration) {
                System.out.println("initIronSource again: answers at once");
            }
        });
        interstitial(ironSource.getInterstitial(app, ironSourceNet), "ironsource interstitial");
        video(ironSource.getVideo(app, ironSourceNet), "ironsource video");
        // An empty app key prints how an interstitial reports a load without one.
        BaseInterstitial noAppKey = ironSource.getInterstitial(app, new Network(9, "", "is-ad-unit", 10));
        noAppKey.setAdListener(printer("ironsource interstitial without app key"));
        noAppKey.loadAd();
    }

    /**
     * Inits one network's adapters in debug mode and returns the summary, which hands out that
     * network's executors.
     */
    private static IBaseAdSummary summary(IBaseAdSummary summary, Application app) {
        AdSourceConfig config = new AdSourceConfig();
        config.isDebug = true;
        summary.init(app, config);
        return summary;
    }

    /**
     * Loads, drains the looper, then attaches the view and drains again so attach-time callbacks
     * print. Then it clicks the view and destroys the banner.
     */
    private void banner(BaseBanner banner, String name) {
        banner.setAdListener(printer(name));
        banner.loadAd();
        idle();
        content.addView(banner.getBannerView());
        idle();
        banner.getBannerView().performClick();
        banner.destroyAd();
    }

    /**
     * Interstitials and videos show in the activity's window, so after the show the "ad" and
     * "close" tags are searched there.
     */
    private void interstitial(BaseInterstitial interstitial, String name) {
        interstitial.setAdListener(printer(name));
        interstitial.loadAd();
        idle();
        interstitial.showAd(activity);
        click("ad");
        click("close");
    }

    private void video(BaseVideo video, String name) {
        video.setAdListener(printer(name));
        video.loadAd();
        idle();
        video.showAd(activity);
        click("ad");
        click("close");
    }

    private void nativeAd(IBaseAdSummary summary, Network network, String name) {
        BaseNative nativeAd = summary.getNative(activity, network, 0);
        nativeAd.setAdListener(printer(name));
        nativeAd.loadAd(1);
        idle();
        // Each loaded info is bound into content, its children are listed, its last child is
        // clicked, and then it is released.
        for (TAdNativeInfo info : nativeAd.getNativeAdInfo()) {
            System.out.println(name + " info " + info);
            ViewGroup view = summary.getNativeViewHolder().bind(info, content);
            idle();
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                // A view with no id prints no id text. Any other view prints its resource entry
                // name.
                String id = child.getId() == View.NO_ID ? "" : " id " + activity.getResources().getResourceEntryName(child.getId());
                // An anonymous subclass has an empty simple name, so its superclass is printed
                // instead.
                Class<?> type = child.getClass().isAnonymousClass() ? child.getClass().getSuperclass() : child.getClass();
                System.out.println(name + " view " + type.getSimpleName() + id
                        + (child.getTag() == null ? "" : " tag " + child.getTag()));
            }
            view.getChildAt(view.getChildCount() - 1).performClick();
            // Released only after its views have been printed and clicked.
            info.release();
        }
    }

    private void click(String tag) {
        // Searches the whole decor view, so views added by full-screen shows are found as well as
        // those in content. A missing tag is skipped without error.
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        if (view != null) {
            view.performClick();
        }
        // Drains even when nothing was clicked, so callbacks queued by the show still print.
        idle();
    }

    private static void idle() {
        // Runs only the main-looper tasks due now; delayed ones need idleFor, as used for the
        // splash.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each hook prints the name and the event, so the output lists the hooks in the order they
     * fired.
     */
    private static IAdListener printer(String name) {
        return new IAdListener() {
            @Override
            public void onLoadSuccess() {
                System.out.println(name + " loaded");
            }

            @Override
            public void onLoadFailure(TAdErrorCode error) {
                System.out.println(name + " load failed: " + error);
            }

            @Override
            public void onShow(TAdNativeInfo info) {
                System.out.println(name + " impression");
            }

            @Override
            public void onShowError(TAdErrorCode error) {
                System.out.println(name + " show error: " + error);
            }

            @Override
            public void onClick(TAdNativeInfo info) {
                System.out.println(name + " clicked");
            }

            @Override
            public void onClosed() {
                System.out.println(name + " closed");
            }

            @Override
            public void onRewarded() {
                System.out.println(name + " rewarded");
            }

            @Override
            public void onSkipClick() {
                System.out.println(name + " skipped");
            }

            @Override
            public void onTimeReach() {
                System.out.println(name + " time reached");
            }
        };
    }
}
