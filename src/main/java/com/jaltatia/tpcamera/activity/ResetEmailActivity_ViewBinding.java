/*
 * Connects ResetEmailActivity's annotated view fields to the views of an inflated layout and
 * clears them again. The constructor looks each id up under source and casts the view to the
 * field's declared type; Utils.findRequiredViewAsType throws if a view is missing or has another
 * type, naming the field in the message. unbind nulls every field and then the stored target.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class ResetEmailActivity_ViewBinding<T extends ResetEmailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public ResetEmailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every id listed here must exist in the layout set by initLayout, or binding stops with an
    // exception at the first one missing.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.resendemail_layout_root, "field 'mRootView'", ViewGroup.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.rL_resendemail_head, "field 'mHeadLayout'", RelativeLayout.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.ib_resendemail_back, "field 'mBackButton'", ImageButton.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    target.mInputEmailContent = Utils.findRequiredViewAsType(source, R.id.rL_input_email_content, "field 'mInputEmailContent'", ViewGroup.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'mEmailEditText'", EditText.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.btn_input_email_submit, "field 'mSubmit'", Button.class);
    target.mRecieveEamilContent = Utils.findRequiredViewAsType(source, R.id.rl_resendemail_step2, "field 'mRecieveEamilContent'", RelativeLayout.class);
    target.mRecieveEamil = Utils.findRequiredViewAsType(source, R.id.rl_resendemail_auth, "field 'mRecieveEamil'", RelativeLayout.class);
    target.sl_center = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'sl_center'", ScrollView.class);
    target.btnAuthSubmit = Utils.findRequiredViewAsType(source, R.id.btn_resendemail_ok, "field 'btnAuthSubmit'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mHeadLayout = null;
    target.mBackButton = null;
    target.mTitleTextView = null;
    target.mInputEmailContent = null;
    target.mEmailEditText = null;
    target.mSubmit = null;
    target.mRecieveEamilContent = null;
    target.mRecieveEamil = null;
    target.sl_center = null;
    target.btnAuthSubmit = null;

    // Clearing target last is what makes any later unbind call reach the exception above.
    this.target = null;
  }
}
