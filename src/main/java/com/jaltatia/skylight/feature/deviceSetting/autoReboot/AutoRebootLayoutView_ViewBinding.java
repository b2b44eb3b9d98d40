/*
 * Binds the auto reboot checkbox into AutoRebootLayoutView through the Unbinder contract: the
 * constructor fills autoRebootCb, and unbind clears it again.
 */
package com.jaltatia.skylight.feature.deviceSetting.autoReboot;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class AutoRebootLayoutView_ViewBinding implements Unbinder {
  public AutoRebootLayoutView target;

  @UiThread
  public AutoRebootLayoutView_ViewBinding(AutoRebootLayoutView target, View source) {
    this.target = target;

    target.autoRebootCb = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_auto_reboot, "field 'autoRebootCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AutoRebootLayoutView target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoRebootCb = null;
  }
}
