/*
 * Attaches click listeners to the dialog's left and right buttons and removes them on unbind. Each
 * button is looked up as a required view, and the quoted text names the method it serves:
 * cancelOnclick for left_btn and continueOnClick for right_btn.
 */
package com.jaltatia.skylight.feature.deviceSetting.rebootActivity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import viewlistener.ButtonClickListener;

public class RebootDialogFragment_ViewBinding implements Unbinder {
    public RebootDialogFragment dialog;
    public View cancelBtn;
    public View continueBtn;

    @UiThread
    public RebootDialogFragment_ViewBinding(final RebootDialogFragment fragment, View source) {
        this.dialog = fragment;
        cancelBtn = ViewFinder.findRequiredView(source, R.id.left_btn, "method 'cancelOnclick'");
        cancelBtn.setOnClickListener(new ButtonClickListener(fragment, 0));
        continueBtn = ViewFinder.findRequiredView(source, R.id.right_btn, "method 'continueOnClick'");
        continueBtn.setOnClickListener(new ButtonClickListener(fragment, 1));
    }

    /**
     * Nulling dialog first makes a second unbind() throw IllegalStateException. The buttons then
     * lose their listeners, so they stop holding the fragment.
     */
    @Override
    public final void unbind() {
        RebootDialogFragment fragment = this.dialog;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.dialog = null;
            cancelBtn.setOnClickListener(null);
            cancelBtn = null;
            continueBtn.setOnClickListener(null);
            continueBtn = null;
        }
    }
}
