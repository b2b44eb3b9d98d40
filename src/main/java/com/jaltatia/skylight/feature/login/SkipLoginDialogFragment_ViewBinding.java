/*
 * Connects the skip dialog's confirm and cancel views to SkipLoginClickListener instances with
 * indices 0 and 1. The descriptions name skipLogin and cancelSkipLogin. No fields on the fragment
 * are assigned, so only the two views are kept, and only so unbind can remove their listeners. A
 * second unbind throws.
 */
package com.jaltatia.skylight.feature.login;

import app.login.listener.SkipLoginClickListener;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SkipLoginDialogFragment_ViewBinding implements Unbinder {
    public SkipLoginDialogFragment target;

    public View confirmView;
    public View cancelView;

    @UiThread public SkipLoginDialogFragment_ViewBinding(SkipLoginDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_skip_confirm_tv, "method 'skipLogin'");
        confirmView = view;
        view.setOnClickListener(new SkipLoginClickListener(target, 0));
        view = Utils.findRequiredView(source, R.id.dialog_skip_cancel_tv, "method 'cancelSkipLogin'");
        cancelView = view;
        view.setOnClickListener(new SkipLoginClickListener(target, 1));
    }

    @Override public final void unbind() {
        // Guards against a second unbind, because the views below were already nulled by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
