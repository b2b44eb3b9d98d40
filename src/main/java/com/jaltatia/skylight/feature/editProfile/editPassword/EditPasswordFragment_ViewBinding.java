/*
 * Binds EditPasswordFragment's fields to views from the inflated layout and wires its Cancel and
 * Confirm clicks, then undoes all of it in unbind. Each required lookup fails with its description
 * string if the id is absent. The two button views are kept so their click listeners can be
 * cleared later.
 */
package com.jaltatia.skylight.feature.editProfile.editPassword;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.SpinKitView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.password2.PasswordButtonListener;
import butterknife.internal.Utils;

public class EditPasswordFragment_ViewBinding implements Unbinder {
  public EditPasswordFragment target;

  public View cancelView;

  public View confirmView;

  @UiThread
  public EditPasswordFragment_ViewBinding(final EditPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.mCurrentPwdEt = Utils.findRequiredViewAsType(source, R.id.edit_password_dialog_current_pwd_input_layout, "field 'mCurrentPwdEt'", MultiOperationInputLayout.class);
    target.mNewPwdEt = Utils.castView(Utils.findRequiredView(source, R.id.edit_password_dialog_new_pwd_input_layout, "field 'mNewPwdEt'"), R.id.edit_password_dialog_new_pwd_input_layout, "field 'mNewPwdEt'", MultiOperationInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_password_dialog_cancel_tv, "field 'mCancelTv' and method 'cancelChangePassword'");
    target.mCancelTv = Utils.castView(view, R.id.edit_password_dialog_cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    // The listener holds the fragment. The number 0 sets it apart from the Confirm listener, which
    // gets 1, and the lookup descriptions name cancelChangePassword and changePassword for these
    // two views.
    view.setOnClickListener(new PasswordButtonListener(target, 0));
    view = Utils.findRequiredView(source, R.id.edit_password_dialog_confirm_tv, "field 'mConfirmTv' and method 'changePassword'");
    target.mConfirmTv = Utils.castView(view, R.id.edit_password_dialog_confirm_tv, "field 'mConfirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new PasswordButtonListener(target, 1));
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.edit_password_dialog_loading, "field 'loadingView'"), R.id.edit_password_dialog_loading, "field 'loadingView'", SpinKitView.class);
  }

  @Override
  public final void unbind() {
    EditPasswordFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentPwdEt = null;
    target.mNewPwdEt = null;
    target.mCancelTv = null;
    target.mConfirmTv = null;
    target.loadingView = null;

    // Clearing the click listeners drops the listeners that hold the fragment, so the views no
    // longer reference it.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
