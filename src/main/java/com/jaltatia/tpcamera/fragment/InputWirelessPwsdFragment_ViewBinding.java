/*
 * Generated binding that finds the five views of InputWirelessPwsdFragment by id in the inflated
 * layout and assigns them to its package-visible fields; unbind nulls them again.
 * findRequiredViewAsType throws an exception naming the field when an id is missing or the view
 * has a different type, so the layout and these ids must stay in step.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

public class InputWirelessPwsdFragment_ViewBinding<T extends InputWirelessPwsdFragment> implements Unbinder {
  /**
   * A null target means the bindings have already been cleared.
   */
  protected T target;

  @UiThread
  public InputWirelessPwsdFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rL_select_wireless_content, "field 'mContentLayout'", ViewGroup.class);
    target.mPasswordEdit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEdit'", EditText.class);
    target.mPasswordEyeImageButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ib_look_password, "field 'mPasswordEyeImageButton'", ImageButton.class);
    target.mSubmitButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_input_wireless_submit, "field 'mSubmitButton'", Button.class);
    target.mSSIDTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'mSSIDTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentLayout = null;
    target.mPasswordEdit = null;
    target.mPasswordEyeImageButton = null;
    target.mSubmitButton = null;
    target.mSSIDTextView = null;

    // Dropping the reference releases the fragment, and it makes any later unbind fail at the
    // check above.
    this.target = null;
  }
}
