/*
 * Attaches the OK button's click listener for FeedBackSuccessDialog and removes it again in
 * unbind; no fields of the dialog are bound.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;
import app.listeners.ActionClickListener;

public class FeedBackSuccessDialog_ViewBinding implements Unbinder {
    public FeedBackSuccessDialog target;

    public View okView;

    @UiThread
    public FeedBackSuccessDialog_ViewBinding(FeedBackSuccessDialog target, View view) {
        this.target = target;

        View okView = ViewFinder.findRequiredView(view, R.id.feedback_success_ok, "method 'onOkClick'");
        this.okView = okView;
        okView.setOnClickListener(new ActionClickListener(target, 29));
    }

    @Override
    public final void unbind() {
        // A second unbind finds target already null and throws, so the listener is cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
