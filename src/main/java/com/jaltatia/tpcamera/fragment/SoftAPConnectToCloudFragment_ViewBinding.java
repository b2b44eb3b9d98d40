/*
 * Butter Knife view binding: the constructor finds rL_bind_to_cloud_content in source and stores
 * it in the fragment's mViewRoot, failing if the view is absent or of another type; unbind clears
 * that field and the target, so a second unbind throws.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SoftAPConnectToCloudFragment_ViewBinding<T extends SoftAPConnectToCloudFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftAPConnectToCloudFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.rL_bind_to_cloud_content, "field 'mViewRoot'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewRoot = null;

    this.target = null;
  }
}
