/*
 * Fills the close button, FAQ text and PIN tip fields of a SoftAPResetFragment from its view, and
 * nulls them on unbind. The close button is looked up under the confirm id, and each lookup must
 * find a view of the given type.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SoftAPResetFragment_ViewBinding<T extends SoftAPResetFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftAPResetFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnClose'", Button.class);
    target.tvResetFAQ = Utils.findRequiredViewAsType(source, R.id.softap_reset_faq, "field 'tvResetFAQ'", TextView.class);
    target.tvResetPinTip = Utils.findRequiredViewAsType(source, R.id.softap_reset_pin_tv, "field 'tvResetPinTip'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Once target is cleared, another unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnClose = null;
    target.tvResetFAQ = null;
    target.tvResetPinTip = null;

    this.target = null;
  }
}
