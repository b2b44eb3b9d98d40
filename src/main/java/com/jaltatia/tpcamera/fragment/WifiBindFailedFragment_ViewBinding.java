/*
 * Fills the four view fields of a WifiBindFailedFragment from its view and nulls them on unbind.
 * Each lookup is by resource id and must find a view of the stated type, or binding fails with the
 * field's name in the message.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class WifiBindFailedFragment_ViewBinding<T extends WifiBindFailedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WifiBindFailedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.rL_wifi_bind_failed_content, "field 'mViewRoot'", ViewGroup.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'mTop'", TextView.class);
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.btn_wifi_bind_failed_retry, "field 'mRetryButton'", Button.class);
    target.mQuitButton = Utils.findRequiredViewAsType(source, R.id.btn_wifi_bind_failed_quit, "field 'mQuitButton'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after the fields were cleared throws, because target is set to null as
    // the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewRoot = null;
    target.mTop = null;
    target.mRetryButton = null;
    target.mQuitButton = null;

    this.target = null;
  }
}
