/*
 * Binds SetPwdDialogFragment's password input and attaches an ActionClickListener, built with the
 * fragment and 17, to the submit button; unbind clears both.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import binding.ViewFinder;

import app.listeners.ActionClickListener;

public class SetPwdDialogFragment_ViewBinding
implements Unbinder {
    public SetPwdDialogFragment target;
    public View submitActionView;

    @UiThread
    public SetPwdDialogFragment_ViewBinding(SetPwdDialogFragment setPwdDialogFragment, View view) {
        this.target = setPwdDialogFragment;
        setPwdDialogFragment.rensaNoLayout = ViewFinder.findRequiredViewAsType(view, R.id.device_pwd_input_layout, "field 'rensaNoLayout'", MultiOperationInputLayout.class);
        // The description names doSubmitPwd as the method this view is bound for.
        View clickableView = ViewFinder.findRequiredView(view, R.id.submit_action, "method 'doSubmitPwd'");
        this.submitActionView = clickableView;
        clickableView.setOnClickListener(new ActionClickListener(setPwdDialogFragment,17));
    }

    @Override
    public final void unbind() {
        SetPwdDialogFragment setPwdDialogFragment = this.target;
        // Target is cleared on the first unbind, so a second call throws IllegalStateException.
        if (setPwdDialogFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        setPwdDialogFragment.rensaNoLayout = null;
        // Detaching the listener drops the button's hold on the fragment.
        this.submitActionView.setOnClickListener(null);
        this.submitActionView = null;
    }
}
