/*
 * Butter Knife view binding: the constructor fills mViewRoot, mTop and mSubmitButton from source
 * by ID, and each lookup fails if its view is missing or of another type. unbind sets those fields
 * and the stored target to null, so a second unbind throws IllegalStateException.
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

public class SoftAPPreFragment_ViewBinding<T extends SoftAPPreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftAPPreFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.rL_softap_pre_content, "field 'mViewRoot'", ViewGroup.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'mTop'", TextView.class);
    target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.btn_softap_pre_submit, "field 'mSubmitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewRoot = null;
    target.mTop = null;
    target.mSubmitButton = null;

    this.target = null;
  }
}
