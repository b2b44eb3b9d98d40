/*
 * Fills the activity's three view fields from the given source view and clears them again on
 * unbind, keeping the target so unbind knows which activity to reset.
 */
package com.jaltatia.skylight.feature.privacyPolicy;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    public PrivacyPolicyActivity target;

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
        this.target = target;

        target.mPrivacyPolicyWeb = ViewFinder.findRequiredViewAsType(source, R.id.privacy_policy_web_view, "field 'mPrivacyPolicyWeb'", WebView.class);
        // Each lookup passes a description naming the field alongside the view id and the expected
        // type.
        target.netWorkErrorLL = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.privacy_policy_network_error, "field 'netWorkErrorLL'"), R.id.privacy_policy_network_error, "field 'netWorkErrorLL'", LinearLayout.class);
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.privacy_policy_loading_view, "field 'loadingView'"), R.id.privacy_policy_loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        PrivacyPolicyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so a second unbind call hits the
        // check above and throws.
        this.target = null;

        target.mPrivacyPolicyWeb = null;
        target.netWorkErrorLL = null;
        target.loadingView = null;
    }
}
