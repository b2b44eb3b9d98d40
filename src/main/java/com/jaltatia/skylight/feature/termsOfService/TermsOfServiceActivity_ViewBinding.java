/*
 * Fills TermsOfServiceActivity's web view, network-error panel and loading view from the inflated
 * layout, and later clears them. Binding runs on the root view passed in, so it has to come after
 * setupContent has set one of the two terms layouts. Both layouts therefore need all three ids.
 * unbind runs once: it nulls the three fields and drops the activity reference.
 */
package com.jaltatia.skylight.feature.termsOfService;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

public class TermsOfServiceActivity_ViewBinding implements Unbinder {
    public TermsOfServiceActivity target;

    @UiThread
    public TermsOfServiceActivity_ViewBinding(TermsOfServiceActivity target, View view) {
        this.target = target;
        target.mTermsOfUseWeb = ViewFinder.findRequiredViewAsType(view, R.id.terms_of_service_webview, "field 'mTermsOfUseWeb'", WebView.class);
        target.netWorkErrorLL = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.terms_of_service_error, "field 'netWorkErrorLL'"), R.id.terms_of_service_error, "field 'netWorkErrorLL'", LinearLayout.class);
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.terms_of_service_loading_view, "field 'loadingView'"), R.id.terms_of_service_loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        TermsOfServiceActivity termsOfServiceActivity = this.target;
        // A null target means unbind already ran; a second call throws instead of silently
        // clearing nothing.
        if (termsOfServiceActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so this binder no longer holds
        // the activity once unbind returns.
        this.target = null;
        termsOfServiceActivity.mTermsOfUseWeb = null;
        termsOfServiceActivity.netWorkErrorLL = null;
        termsOfServiceActivity.loadingView = null;
    }
}
