/*
 * Connects InputRensaNoDialogFragment to its layout. The input layout and the submit and reset
 * text views are looked up as required views and stored in the fragment's fields. The two action
 * views also get click listeners built with the fragment and an index. unbind sets the three
 * fields to null, removes both listeners and clears the target, and a second call throws.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.inputRensaNo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import binding.ViewFinder;

import pwdclick.InputDevicePwdClickListener;

public class InputRensaNoDialogFragment_ViewBinding implements Unbinder {
  public InputRensaNoDialogFragment target;

  public View submitView;

  public View resetView;

  @UiThread
  public InputRensaNoDialogFragment_ViewBinding(final InputRensaNoDialogFragment target,
                                                  View source) {
    this.target = target;

    View view;
    // The input layout needs no listener, so it is found and cast in one step; only the two action
    // views are kept so their listeners can be removed later.
    target.rensaNoLayout = ViewFinder.findRequiredViewAsType(source, R.id.device_pwd_input_layout, "field 'rensaNoLayout'", MultiOperationInputLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.submit_action, "field 'submitTextView' and method 'doSubmitPwd'");
    target.submitTextView = ViewFinder.castView(view, R.id.submit_action, "field 'submitTextView'", TextView.class);
    submitView = view;
    // Index 0 goes to submit and 1 to reset; each action gets its own listener instance.
    view.setOnClickListener(new InputDevicePwdClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.reset_action, "field 'resetTextView' and method 'doResetCamera'");
    target.resetTextView = ViewFinder.castView(view, R.id.reset_action, "field 'resetTextView'", TextView.class);
    resetView = view;
    view.setOnClickListener(new InputDevicePwdClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    InputRensaNoDialogFragment target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rensaNoLayout = null;
    target.submitTextView = null;
    target.resetTextView = null;

    submitView.setOnClickListener(null);
    submitView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
