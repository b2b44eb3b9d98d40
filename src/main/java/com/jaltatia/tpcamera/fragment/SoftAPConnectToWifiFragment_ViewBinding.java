/*
 * Butter Knife view binding: the constructor finds four views by ID in source and writes them into
 * the fragment's package-visible fields, and each lookup fails if its view is missing or of
 * another type. unbind sets those fields and the stored target to null, so a second unbind throws
 * IllegalStateException.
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

public class SoftAPConnectToWifiFragment_ViewBinding<T extends SoftAPConnectToWifiFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftAPConnectToWifiFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.rL_connect_to_wifi_content, "field 'mViewRoot'", ViewGroup.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tipText'", TextView.class);
    target.wifiText = Utils.findRequiredViewAsType(source, R.id.wifi_connect_incorrectly_text, "field 'wifiText'", TextView.class);
    target.changeWifiBtn = Utils.findRequiredViewAsType(source, R.id.wifi_connect_correctly, "field 'changeWifiBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewRoot = null;
    target.tipText = null;
    target.wifiText = null;
    target.changeWifiBtn = null;

    this.target = null;
  }
}
