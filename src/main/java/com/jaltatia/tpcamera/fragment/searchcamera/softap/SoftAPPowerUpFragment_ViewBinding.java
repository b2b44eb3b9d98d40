/*
 * Binds the confirm button of a SoftAPPowerUpFragment into its btnNext field and clears it on
 * unbind. The lookup fails if the id is missing or the view is not a Button.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SoftAPPowerUpFragment_ViewBinding<T extends SoftAPPowerUpFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftAPPowerUpFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnNext'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnNext = null;

    this.target = null;
  }
}
