/*
 * Binds ForgetPasswordActivity's send button, email field, error bar and loading view from the
 * layout, and wires the send and back buttons' clicks; unbind clears them all.
 */
package com.jaltatia.skylight.feature.forgetPassword;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.password3.ForgetPasswordClickListener;
import butterknife.internal.Utils;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  public ForgetPasswordActivity target;

  public View sendView;

  public View backView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.forget_password_go_on_image_button, "field 'emailSendBtn' and method 'sendEmail'");
    target.emailSendBtn = Utils.castView(view, R.id.forget_password_go_on_image_button, "field 'emailSendBtn'", ImageButton.class);
    sendView = view;
    // The number 0 here and 1 for the back view set the two ForgetPasswordClickListener instances
    // apart, and the descriptions name sendEmail and goBack for these views.
    view.setOnClickListener(new ForgetPasswordClickListener(target, 0));
    target.emailEt = Utils.castView(Utils.findRequiredView(source, R.id.forget_password_email_et, "field 'emailEt'"), R.id.forget_password_email_et, "field 'emailEt'", MultiOperationInputLayout.class);
    target.errorBar = Utils.castView(Utils.findRequiredView(source, R.id.forget_password_error_bar, "field 'errorBar'"), R.id.forget_password_error_bar, "field 'errorBar'", ErrorBar.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.forget_password_email_loading_view, "field 'loadingView'"), R.id.forget_password_email_loading_view, "field 'loadingView'", LoadingView.class);
    // The back view is wired for clicks only and is not stored in any field of the activity.
    view = Utils.findRequiredView(source, R.id.forget_password_back_btn, "method 'goBack'");
    backView = view;
    view.setOnClickListener(new ForgetPasswordClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailSendBtn = null;
    target.emailEt = null;
    target.errorBar = null;
    target.loadingView = null;

    // Clearing the listeners drops the references they hold to the activity.
    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
