/*
 * Reacts to the activity's WebView events: the loading view is shown when a page starts and hidden
 * when it finishes, a failed main-frame request swaps the WebView for the error layout, and link
 * navigation is handed to an external app.
 */
package com.jaltatia.skylight.feature.privacyPolicy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PrivacyPolicyWebViewClient extends WebViewClient {

    public final PrivacyPolicyActivity activity;

    public PrivacyPolicyWebViewClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.hide();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingView.show();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a failed main-frame request hides the page behind the error layout.
        if (request.isForMainFrame()) {
            view.setVisibility(View.GONE);
            activity.netWorkErrorLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns true, so the WebView never follows a link itself; if starting an ACTION_VIEW
     * intent throws, for example when no app can handle the URI, the URL is loaded into the
     * WebView directly instead.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent externalBrowser = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(externalBrowser);
        } catch (Exception ex) {
            ex.printStackTrace();
            webView.loadUrl(url);
        }
        return true;
    }
}
