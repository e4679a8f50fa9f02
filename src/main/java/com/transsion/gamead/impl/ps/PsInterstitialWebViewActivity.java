/*
 * Shows an ad link in a WebView on a full-screen page with a toolbar. onCreate lays the window out
 * edge to edge and pads the decor view by the system bar insets. It loads the URL from the "link"
 * intent extra and finishes at once when that extra is missing or empty. onDestroy blanks,
 * detaches and destroys the WebView, and the toolbar's up button closes the page.
 */
package com.transsion.gamead.impl.ps;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.transsion.gamead.R;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.PsWebViewClient;

public class PsInterstitialWebViewActivity extends AppCompatActivity {

    private WebView webView;

    /**
     * Padding the decor view by the system bar insets keeps the content out from under the status
     * and navigation bars; the insets are returned unconsumed.
     */
    private static WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat insetsCompat) {
        Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return insetsCompat;
    }

    @Override
    protected final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A white status bar needs the light-status-bar flag so that its icons are drawn dark.
        this.getWindow().setStatusBarColor(Color.WHITE);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Because the window no longer fits system windows, the inset listener below is what keeps
        // the content below the status bar.
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(this.getWindow().getDecorView(), PsInterstitialWebViewActivity::applySystemBarPadding);
        setContentView(R.layout.activity_ps_interstitial_web);
        // setSupportActionBar throws when the theme already supplies an action bar; the page then
        // still loads, without the toolbar.
        try {
            Toolbar toolbar = this.findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);
            ActionBar appBar = this.getSupportActionBar();
            if (appBar != null) {
                appBar.setDisplayHomeAsUpEnabled(true);
                appBar.setTitle("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            GameAdLog.logDebug("GAD_Interstitial", "Can not find toolr bar.");
        }
        webView = this.findViewById(R.id.webview);
        webView.setWebViewClient(new PsWebViewClient(this));
        WebSettings settings = webView.getSettings();
        // Local file access stays off while JavaScript is on for the ad page.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        Intent intent = this.getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("link");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
                return;
            }
            // An intent without a link leaves nothing to show.
            this.finish();
            return;
        }
        this.finish();
    }

    @Override
    protected final void onDestroy() {
        if (this.webView != null) {
            // Loading an empty page stops the current content before the WebView is detached from
            // its parent and destroyed.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the page; the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
