/*
 * Shows a notice page in a dialog each time its broadcast arrives. The URL comes from the intent's
 * href extra and is loaded into a WebView inside a CommonDialog. The dialog and WebView are built
 * on the first broadcast and kept in fields, so later broadcasts only load the new URL into the
 * same view and show the dialog again. After showing, the sticky broadcast is removed, so
 * receivers registered later don't get it again.
 */
package com.jaltatia.tpcamera.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.CommonDialog;

public class NoticeReceiver extends BroadcastReceiver {

    /**
     * Built lazily on the first broadcast and reused after that. It is built with that broadcast's
     * context, and the close button dismisses it without discarding it.
     */
    private CommonDialog dialog;
    /**
     * Set in the same branch as dialog, so the two are either both null or both set.
     */
    private WebView webView;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onReceive(Context context, Intent data) {
        String targetUrl = data.getStringExtra("href");
        if (dialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
            View dialogNotice = LayoutInflater.from(context).inflate(R.layout.dialog_new_message, null);
            webView = (WebView) dialogNotice.findViewById(R.id.notice_webview);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(targetUrl);
            // Links clicked in the page load in this same WebView. Returning true tells the
            // WebView the navigation is handled here.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            Button closeBtn = (Button) dialogNotice.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the dialog; the next broadcast shows the same instance again.
                    dialog.dismiss();
                }
            });
            builder.setView(dialogNotice);
            dialog = builder.build();
        } else {
            // Reuse path: only the URL changes, and the dialog's layout stays as first built.
            webView.loadUrl(targetUrl);
        }
        dialog.show();
        context.removeStickyBroadcast(data);
    }
}
