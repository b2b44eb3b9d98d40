/*
 * Wires the email sent dialog's confirm view to a click listener and clears it again in unbind; no
 * fields are bound.
 */
package com.jaltatia.skylight.feature.forgetPassword;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;
import clicks.DialogClickListener;

public class EmailSentDialogFragment_ViewBinding implements Unbinder {
  public EmailSentDialogFragment target;

  public View confirmView;

  @UiThread
  public EmailSentDialogFragment_ViewBinding(final EmailSentDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.forget_password_email_sent_confirm, "method 'emailSent'");
    confirmView = view;
    // The number 13 is passed with the dialog to DialogClickListener, and the lookup description
    // names emailSent as the method for this view.
    view.setOnClickListener(new DialogClickListener(target, 13));
  }

  @Override
  public final void unbind() {
    EmailSentDialogFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
