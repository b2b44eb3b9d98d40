/*
 * Looks up FaqActivity's web view, network error layout and loading view by id in the inflated
 * root and writes them into the activity's fields. No click listeners are set here, so unbind only
 * clears target and those three fields. Calling unbind a second time throws IllegalStateException,
 * because target is null by then.
 */
package com.jaltatia.skylight.feature.mainTab.me.faq;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

public class FaqActivity_ViewBinding implements Unbinder {
    public FaqActivity target;

    @UiThread
    public FaqActivity_ViewBinding(FaqActivity target, View root) {
        this.target = target;
        target.faqWeb = ViewFinder.findRequiredViewAsType(root, R.id.faq_web_view,
                "field 'faqWeb'", WebView.class);
        target.netWorkErrorLL = ViewFinder.castView(ViewFinder.findRequiredView(root, R.id.faq_network_error,
                "field 'netWorkErrorLL'"), R.id.faq_network_error,
                "field 'netWorkErrorLL'", LinearLayout.class);
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(root, R.id.faq_loading_view,
                "field 'loadingView'"), R.id.faq_loading_view,
                "field 'loadingView'", LoadingView.class);
    }

    @Override
    public final void unbind() {
        final FaqActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first is what makes the null check above reject a second unbind.
        this.target = null;
        target.faqWeb = null;
        target.netWorkErrorLL = null;
        target.loadingView = null;
    }
}
