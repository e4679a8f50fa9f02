/*
 * Full-screen page for the offline ad held by PsHolder.psHelper's OfflineAdManager. onCreate lays
 * the page out edge to edge and reads the manager's AdInfoBean. It loads the icon, main image and
 * optional store icon from files/ad/<planId> with Glide, then reports to the provider through
 * onShowResult: 10 on success, -10 without ad info, -20 when the directory or a required file is
 * missing. Each failure also closes the page, and close and back both report 20. The install
 * button acts on the ad's openType, then fires the show listener's click. At the end of onCreate,
 * on every path, the cached adInfo string in EncryptSP is cleared.
 */
package com.transsion.gamead.impl.ps;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.transsion.gamead.R;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.UtSupport;
import com.transsion.gamead.bean.AdInfoBean;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.EncryptSP;

import java.io.File;

/**
 * 开机广广告视图
 */

public class PsAdActivity extends Activity {
    /**
     * Captured in onCreate before the insets listener is registered. applyInsets reads it to
     * decide whether to keep bottom padding.
     */
    private int orientation;
    private TextView closeButton;
    private TextView installButton;
    private ImageView appDescImage;
    private ImageView appIconImage;
    TextView appNameText;
    private TextView appDescText;
    LinearLayout fromLayout;
    ConstraintLayout rootView;
    private TextView sourceNameText;
    private ImageView storeImage;

    /**
     * 处理向全面屏手机适配的问题,横屏时不保留底部间距
     */
    private WindowInsetsCompat applyInsets(View root, WindowInsetsCompat windowInsets) {
        Insets systemInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        // For example, system bar insets of left 0, top 24, right 48, bottom 48 give padding (0,
        // 24, 48, 0) in landscape and (0, 24, 48, 48) in portrait.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            root.setPadding(systemInset.left, systemInset.top, systemInset.right, 0);
        } else {
            root.setPadding(systemInset.left, systemInset.top, systemInset.right, systemInset.bottom);
        }
        return windowInsets;
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        installButton.setOnClickListener(this::onInstallClick);
    }

    /**
     * 处理关闭事件
     */
    private void onCloseClick(View view) {
        // Result 20 is also what onBackPressed reports, so both ways of leaving give the provider
        // the same result.
        PsHolder.psHelper.onShowResult(20, null);
        finish();
    }


    private void loadImage(File file, ImageView imageView, boolean needCorner) {
        // Uses the application context, so the request is tied to the application's lifecycle
        // rather than this activity's.
        RequestManager requestManager = Glide.with(getApplicationContext());
        // The corners apply to this request only, not as defaults of the shared manager.
        RequestOptions options = new RequestOptions();
        if (needCorner) {
            // 16 dp is converted with UtSupport.dpToPx because RoundedCorners takes its radius in
            // pixels. Only images loaded with needCorner, here the app icon, get it.
            int radius = UtSupport.dpToPx(this, 16);
            options.transform(new RoundedCorners(radius));
        }
        requestManager.load(file).apply(options).into(imageView);
    }

    /**
     * 安装(点击处理)
     * 需要处理三种打开方式:默认、链接、网页
     */
    private void onInstallClick(View view) {
        OfflineAdManager manager = PsHolder.psHelper.offlineAdManager;

        // Branches on openType. Null or 1 only notifies the provider's openHalfPage path. 2 opens
        // adInfo.link as an ACTION_VIEW intent, and 3 opens it in PsInterstitialWebViewActivity.
        // Any other value skips straight to the click callback.
        Integer type = manager.adInfo.openType;
        if (type == null || 1 == type) {
            // The provider query runs on TaskExecutor, off the click handler.
            Runnable task = () -> {
                GameAdLog.logSecretDebug("GAD_Interstitial",
                        "Notify call click , the plan id =" + manager.planId);
                ContentResolver contentResolver = manager.contentResolver;
                Uri uri = Uri.parse("content://com.common.bgainfo.provider/openHalfPage");
                Cursor cursor = contentResolver.query(uri, null, null,
                        new String[]{manager.planId, "", OfflineAdManager.getExtraInfo(manager)}, null);
                if (cursor != null) {
                    cursor.close();
                }
            };
            TaskExecutor.executor.execute(task);
            // reportClick's third argument is the open type. This branch always reports success,
            // since it does not wait for the provider query.
            manager.reportClick(1, null, 1);
        } else if (2 == type) {
            String link = manager.adInfo.link;
            if (!TextUtils.isEmpty(link)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // A null resolveActivity means no installed app handles the link. That case is
                    // reported with -30 and no start is attempted.
                    if (intent.resolveActivity(manager.context.getPackageManager()) != null) {
                        // The start goes through manager.context, and starting an activity from a
                        // context that may not be an Activity needs FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        manager.context.startActivity(intent);
                        manager.reportClick(1, null, 2);
                    } else {
                        manager.reportClick(0, -30, 2);
                    }
                } catch (Exception e) {
                    // Failure codes in this branch: -10 for an empty link, -20 when parsing or
                    // starting throws, -30 when nothing handles the intent.
                    e.printStackTrace();
                    GameAdLog.logError("GAD_Interstitial", "Can not open this link.");
                    manager.reportClick(0, -20, 2);
                }
            } else {
                GameAdLog.logError("GAD_Interstitial", "Can not find deep link path.");
                manager.reportClick(0, -10, 2);
            }
            // Sent after the link attempt whatever its outcome. It is the same openHalfPage
            // notification as in the default branch.
            Runnable task = () -> {
                GameAdLog.logSecretDebug("GAD_Interstitial",
                        "Notify call click , the plan id =" + manager.planId);
                ContentResolver contentResolver = manager.contentResolver;
                Uri uri = Uri.parse("content://com.common.bgainfo.provider/openHalfPage");
                Cursor cursor = contentResolver.query(uri, null, null,
                        new String[]{manager.planId, "", OfflineAdManager.getExtraInfo(manager)}, null);
                if (cursor != null) {
                    cursor.close();
                }
            };
            TaskExecutor.executor.execute(task);
        } else if (3 == type) {
            String link = manager.adInfo.link;
            if (!TextUtils.isEmpty(link)) {
                try {
                    // The web view activity receives the URL as the "link" extra and is started
                    // through manager.context with NEW_TASK, like the link branch.
                    Intent intent = new Intent(manager.context, PsInterstitialWebViewActivity.class);
                    intent.putExtra("link", link);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    manager.context.startActivity(intent);
                    manager.reportClick(1, null, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    manager.reportClick(0, -20, 3);
                    GameAdLog.logError("GAD_Interstitial",
                            "Can not open web view activity!");
                }
            } else {
                // Uses the link branch's codes: -10 for an empty URL and -20 when starting the
                // activity throws.
                manager.reportClick(0, -10, 3);
                GameAdLog.logError("GAD_Interstitial",
                        "Can not find web url.");
            }
            Runnable task = () -> {
                GameAdLog.logSecretDebug("GAD_Interstitial",
                        "Notify call click , the plan id =" + manager.planId);
                ContentResolver contentResolver = manager.contentResolver;
                Uri uri = Uri.parse("content://com.common.bgainfo.provider/openHalfPage");
                Cursor cursor = contentResolver.query(uri, null, null,
                        new String[]{manager.planId, "", OfflineAdManager.getExtraInfo(manager)}, null);
                if (cursor != null) {
                    cursor.close();
                }
            };
            TaskExecutor.executor.execute(task);
        }
        // Fires for every open type, including failed opens and unknown types.
        GameAdShowListener showListener = manager.showListener;
        if (showListener != null) {
            showListener.onClick();
        }
    }

    @Override
    public final void onBackPressed() {
        // Reports the same close result as the close button; the default back handling then
        // finishes the page.
        PsHolder.psHelper.onShowResult(20, null);
        super.onBackPressed();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        Window window = getWindow();
        // A white status bar with the light flag makes its icons draw dark. With decor fitting
        // off, content runs under the system bars, and applyInsets turns the insets into padding.
        window.setStatusBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        WindowCompat.setDecorFitsSystemWindows(window, false);
        setContentView(R.layout.activity_ps_ad);
        // 适配全面屏
        ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), this::applyInsets);
        GameAdLog.logDebug("GAD_Interstitial", "Open offline ad show page.");
        closeButton = findViewById(R.id.btn_close);
        installButton = findViewById(R.id.btn_install);
        appDescImage = findViewById(R.id.iv_app_desc);
        appIconImage = findViewById(R.id.iv_app_icon);
        appNameText = findViewById(R.id.tv_app_name);
        appDescText = findViewById(R.id.tv_app_desc);
        fromLayout = findViewById(R.id.ll_from_view);
        rootView = findViewById(R.id.root_view);
        sourceNameText = findViewById(R.id.tv_source_name);
        storeImage = findViewById(R.id.iv_store);
        // 处理应用名字过长的视图状态
        appNameText.post(new Runnable() {
            @Override
            public void run() {
                // 只有应用名字超过一行时,才需要处理视图
                if (appNameText.getLineCount() > 1) {
                    // Runs in a posted task because getLineCount returns 0 before the text is laid
                    // out. A name of two or more lines switches the name's vertical chain to
                    // spread and sets the source row's bottom margin to 2 dp.
                    ConstraintSet clone = new ConstraintSet();
                    // Copies rootView's current constraints, so only the chain style changes when
                    // they are applied back.
                    clone.clone(rootView);
                    clone.setVerticalChainStyle(R.id.tv_app_name, ConstraintSet.CHAIN_SPREAD);
                    clone.applyTo(rootView);
                    // from-bottom的间距调整
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fromLayout.getLayoutParams();
                    params.bottomMargin = UtSupport.dpToPx(PsAdActivity.this, 2);
                    fromLayout.setLayoutParams(params);
                }
            }
        });
        // Listeners are bound before the ad info check, so they are set even on a page that
        // finishes right away.
        bindClickListeners();

        PsAdProvider adProvider = PsHolder.psHelper;
        AdInfoBean adInfo = adProvider.offlineAdManager.adInfo;
        if (adInfo == null) {
            GameAdLog.logError("GAD_Interstitial", "Can not parse ad info in ad activity. Close page.");
            adProvider.onShowResult(-10, "Can not parse ad info in ad activity.");
            finish();
        } else {
            String planId = adInfo.planId;
            GameAdLog.logSecretDebug("GAD_Interstitial", "Offline ad plan id = " + planId);
            // Ad files live in internal storage under ad/<planId>. A plan id of 123, for example,
            // resolves to files/ad/123.
            File cacheDir = new File(getFilesDir(), "ad/" + planId);
            if (cacheDir.exists()) {
                GameAdLog.logSecretDebug("GAD_Interstitial", "Load offline ad file while show.");
                File iconFile = new File(cacheDir, adInfo.iconName);
                File imageFile = new File(cacheDir, adInfo.imageName);
                File storeFile = null;
                // Starts true, so the store icon is optional. A store icon has to exist on disk
                // only when sourceIcon names one.
                boolean exists = true;
                if (!TextUtils.isEmpty(adInfo.sourceIcon)) {
                    storeFile = new File(cacheDir, adInfo.sourceIcon);
                    exists = storeFile.exists();
                }
                // Every required file must exist before any view is filled. Otherwise -20 is
                // reported and the page closes.
                if (iconFile.exists() && imageFile.exists() && exists) {
                    loadImage(imageFile, appDescImage, false);
                    if (storeFile != null) {
                        loadImage(storeFile, storeImage, false);
                    }
                    loadImage(iconFile, appIconImage, true);
                    appNameText.setText(adInfo.appName);
                    appDescText.setText(adInfo.appDesc);
                    String buttonText = adInfo.button;
                    // An empty button text or source name leaves the layout's default text in
                    // place.
                    if (!TextUtils.isEmpty(buttonText)) {
                        installButton.setText(buttonText);
                    }
                    if (!TextUtils.isEmpty(adInfo.sourceName)) {
                        sourceNameText.setText(adInfo.sourceName);
                    }

                    // Success is reported only after all images and texts have been assigned.
                    adProvider.onShowResult(10, null);
                } else {
                    GameAdLog.logError("GAD_Interstitial", "Can not find image file while show offline ad.");
                    adProvider.onShowResult(-20, "Can not find image file while show offline ad.");
                    finish();
                }
            } else {
                GameAdLog.logError("GAD_Interstitial", "Can not find ad file directory while show offline ad.");
                adProvider.onShowResult(-20, "Can not find ad file directory while show offline ad.");
                finish();
            }
        }
        // 清除缓存的广告信息
        EncryptSP.putString("adInfo", "");
    }

    @Override
    protected final void onDestroy() {
        GameAdLog.logDebug("GAD_Interstitial", "Offline ad activity on destroy.");
        super.onDestroy();
    }
}
