/*
 * Wires the activity's bound view fields for ButterKnife. The constructor looks up each field's
 * view id in the source view and casts it to the field's type, and unbind sets those same fields
 * back to null. The binding keeps the activity as target until unbind clears it.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.springbackScrollview.SpringbackScrollview;

public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.modifypassword_layout_root, "field 'mRootView'", ViewGroup.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", SpringbackScrollview.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.iv_modifypassword_back, "field 'mBtnBack'", ImageButton.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mBtnSend'", TextView.class);
    target.mEditOldPswd = Utils.findRequiredViewAsType(source, R.id.et_modifypassword_editor, "field 'mEditOldPswd'", EditText.class);
    target.mEditNewPswd = Utils.findRequiredViewAsType(source, R.id.et_modifypassword_new_editor, "field 'mEditNewPswd'", EditText.class);
    target.mEditCfPswd = Utils.findRequiredViewAsType(source, R.id.et_modifypassword_confirm_editor, "field 'mEditCfPswd'", EditText.class);
    target.mClearOriginalPwdImage = Utils.findRequiredViewAsType(source, R.id.iv_original_pwd_clear, "field 'mClearOriginalPwdImage'", ImageView.class);
    target.mClearNewPwdImage = Utils.findRequiredViewAsType(source, R.id.iv_new_pwd_clear, "field 'mClearNewPwdImage'", ImageView.class);
    target.mClearNewConfPwdImage = Utils.findRequiredViewAsType(source, R.id.iv_new_pwd_confirm_clear, "field 'mClearNewConfPwdImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of clearing fields again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mScrollView = null;
    target.mBtnBack = null;
    target.mTitleTextView = null;
    target.mBtnSend = null;
    target.mEditOldPswd = null;
    target.mEditNewPswd = null;
    target.mEditCfPswd = null;
    target.mClearOriginalPwdImage = null;
    target.mClearNewPwdImage = null;
    target.mClearNewConfPwdImage = null;

    // Dropping the target releases the activity from this binding and makes any later unbind call
    // fail the check above.
    this.target = null;
  }
}
