/*
 * Binds the two-bar-codes fragment's btn_confirm button into btnConfirm and clears it on unbind.
 * The lookup throws if the view is missing or is not a Button, and a second unbind throws because
 * target is already null.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SoftAPTwoBarCodesFragment_ViewBinding<T extends SoftAPTwoBarCodesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftAPTwoBarCodesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnConfirm = null;

    this.target = null;
  }
}
