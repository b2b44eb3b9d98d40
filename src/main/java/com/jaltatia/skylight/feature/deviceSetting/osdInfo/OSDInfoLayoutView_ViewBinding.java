/*
 * Binds the single OSD text view of OSDInfoLayoutView by resource id and clears it on unbind. The
 * lookup is required, and unbind may be called only once, because a second call throws
 * IllegalStateException.
 */
package com.jaltatia.skylight.feature.deviceSetting.osdInfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class OSDInfoLayoutView_ViewBinding implements Unbinder {
  public OSDInfoLayoutView target;

  @UiThread
  public OSDInfoLayoutView_ViewBinding(OSDInfoLayoutView target, View source) {
    this.target = target;
    target.osdInfoTextView = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_osd_info, "field 'osdInfoTextView'", TextView.class);
  }

  @Override
  public final void unbind() {
    OSDInfoLayoutView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeated unbind fails at the check above.
    this.target = null;

    target.osdInfoTextView = null;
  }
}
