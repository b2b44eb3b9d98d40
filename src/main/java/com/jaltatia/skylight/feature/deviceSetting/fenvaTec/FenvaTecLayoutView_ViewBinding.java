/*
 * Binds FenvaTecLayoutView's remoteCb to the device_setting_remote_cb CheckBox found in the source
 * view. findRequiredViewAsType fails when that view is absent or of another type. unbind nulls
 * target before clearing the field, so a second unbind throws.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

public class FenvaTecLayoutView_ViewBinding implements Unbinder {
  public FenvaTecLayoutView target;

  @UiThread
  public FenvaTecLayoutView_ViewBinding(FenvaTecLayoutView target, View source) {
    this.target = target;

    target.remoteCb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.device_setting_remote_cb, "field 'remoteCb'", CheckBox.class);
  }

  @Override
  public final void unbind() {
    FenvaTecLayoutView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.remoteCb = null;
  }
}
