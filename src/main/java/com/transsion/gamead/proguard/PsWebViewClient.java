/*
 * WebView client for PsInterstitialWebViewActivity: http and https links load inside the WebView,
 * and each finished page's title is shown in the activity's action bar.
 */
package com.transsion.gamead.proguard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.transsion.gamead.impl.ps.PsInterstitialWebViewActivity;

public final class PsWebViewClient extends WebViewClient {
    public final PsInterstitialWebViewActivity activity;

    public PsWebViewClient(PsInterstitialWebViewActivity psInterstitialWebViewActivity) {
        this.activity = psInterstitialWebViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true stops the WebView from loading any other scheme, and nothing here opens
        // it instead; a "market:" link is dropped, while an "https:" one stays in the view.
        return !(url.startsWith("http:") || url.startsWith("https:"));
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        // The activity may have no support action bar, in which case the title is skipped.
        if (supportActionBar != null) {
            supportActionBar.setTitle(webView.getTitle());
        }
    }
}
