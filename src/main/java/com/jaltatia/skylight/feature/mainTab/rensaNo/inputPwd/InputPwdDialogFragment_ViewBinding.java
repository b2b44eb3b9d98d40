/*
 * Binds the password dialog's views. It looks up the input layout and the submit and reset buttons
 * in the inflated view, stores them on the fragment and attaches click listeners; unbind reverses
 * all of it.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.password.PasswordDialogClickListener;

import binding.ViewFinder;

public class InputPwdDialogFragment_ViewBinding implements Unbinder {
  public InputPwdDialogFragment target;

  public View submitActionView;

  public View resetActionView;

  @UiThread
  public InputPwdDialogFragment_ViewBinding(InputPwdDialogFragment target, View source) {
    this.target = target;

    View view;
    target.rensaNoLayout = ViewFinder.findRequiredViewAsType(source, R.id.device_pwd_input_layout, "field 'rensaNoLayout'", MultiOperationInputLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.submit_action, "field 'submitTextView' and method 'doSubmitPwd'");
    target.submitTextView = ViewFinder.castView(view, R.id.submit_action, "field 'submitTextView'", TextView.class);
    submitActionView = view;
    // Index 0 for the submit button, whose lookup names doSubmitPwd; the reset button below uses
    // index 1 and names doResetCamera.
    view.setOnClickListener(new PasswordDialogClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.reset_action, "method 'doResetCamera'");
    resetActionView = view;
    view.setOnClickListener(new PasswordDialogClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    InputPwdDialogFragment target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rensaNoLayout = null;
    target.submitTextView = null;

    // Detaching the click listeners drops the views' hold on listeners that were built with the
    // fragment.
    submitActionView.setOnClickListener(null);
    submitActionView = null;
    resetActionView.setOnClickListener(null);
    resetActionView = null;
  }
}
