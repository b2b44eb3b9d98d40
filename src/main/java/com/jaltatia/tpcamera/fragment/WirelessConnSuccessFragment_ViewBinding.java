/*
 * Looks up the content layout and submit button of a WirelessConnSuccessFragment by id and stores
 * them in its fields. Unbind sets both back to null.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class WirelessConnSuccessFragment_ViewBinding<T extends WirelessConnSuccessFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WirelessConnSuccessFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.rL_wireless_sucess_content, "field 'mContentLayout'", ViewGroup.class);
    target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.btn_wireless_sucess_submit, "field 'mSubmitButton'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbind may run only once per binding; a second call finds target null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentLayout = null;
    target.mSubmitButton = null;

    this.target = null;
  }
}
