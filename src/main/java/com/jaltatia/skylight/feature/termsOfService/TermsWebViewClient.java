/*
 * Web view callbacks for the terms page. Each page start shows the activity's loading view, and
 * each finish hides it. A failed main-frame load swaps the web view for the error panel. Clicked
 * links are sent to an external viewer instead of loading inside the web view.
 */
package com.jaltatia.skylight.feature.termsOfService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class TermsWebViewClient extends WebViewClient {
    public final TermsOfServiceActivity activity;

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        this.activity.loadingView.hideLoading();
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        this.activity.loadingView.showLoading();
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Failed subresources such as images or scripts are ignored; only a failed page load
        // replaces the web view with the error panel.
        if (!webResourceRequest.isForMainFrame()) {
            return;
        }
        // The web view leaves the layout and the error panel takes its place.
        webView.setVisibility(View.GONE);
        this.activity.netWorkErrorLL.setVisibility(View.VISIBLE);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Links open in an external app; fall back to loading them in place
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl(url);
        }
        // Returning true stops the web view's own handling of this navigation; the fallback path
        // has already called loadUrl itself.
        return true;
    }

    public TermsWebViewClient(TermsOfServiceActivity activity) {
        this.activity = activity;
    }
}
