/*
 * Watches page loads in FaqActivity's web view. A load that starts on the configured FAQ address
 * shows the loading view, and any load that finishes hides it. A load of any other address is
 * stopped and handed to the system as a view intent.
 */
package com.jaltatia.skylight.feature.mainTab.me.faq;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;

public final class FaqWebViewClient extends WebViewClient {
    public final FaqActivity activity;

    public FaqWebViewClient(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.loadingView.hide();
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Log.logError("webView", url + " start loading");
        super.onPageStarted(webView, url, bitmap);
        // Any page other than the FAQ page is opened outside the app
        if (!url.equals(AppContext.getAppConfig().getFaqUrlConfig().getFaqUrl())) {
            // The match uses exact string equality against the config value read on each call, so
            // an address that differs only by a trailing slash or a query is also sent out.
            // Stopping here keeps the web view from going on to load it.
            activity.faqWeb.stopLoading();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no installed app can handle the address, the address is only logged and the
                // web view stays stopped.
                Log.logError("webView", url + " has no handler");
            }
            // Returning here skips showing the loading view for an address that was sent outside
            // the app.
            return;
        }
        activity.loadingView.show();
    }
}
