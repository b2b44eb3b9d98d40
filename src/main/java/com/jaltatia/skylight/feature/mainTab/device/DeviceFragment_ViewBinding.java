/*
 * Binds DeviceFragment's three mode rows from a source view and routes clicks on the
 * current-setting row to an ActionClickListener built from the target. The clicked view is kept so
 * unbind can detach its listener after nulling the fields; unbind on an already-cleared binding
 * throws.
 */
package com.jaltatia.skylight.feature.mainTab.device;

import android.view.View;

import androidx.annotation.UiThread;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.modeItem.ModeItemLayout;

import app.listeners.ActionClickListener;

public class DeviceFragment_ViewBinding implements Unbinder {
  public DeviceFragment target;

  public View currentSettingView;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    target.homeModeLayout = ViewFinder.findRequiredViewAsType(source, R.id.home_mode_layout, "field 'homeModeLayout'", ModeItemLayout.class);
    target.awayModeLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.away_mode_layout, "field 'awayModeLayout'"), R.id.away_mode_layout, "field 'awayModeLayout'", ModeItemLayout.class);
    View view;
    // One lookup serves both the field and the click source, which is why the lookup message names
    // the field and the method.
    view = ViewFinder.findRequiredView(source, R.id.current_setting_layout, "field 'currentSettingLayout' and method 'currentSettingLayoutOnclick'");
    target.currentSettingLayout = ViewFinder.castView(view, R.id.current_setting_layout, "field 'currentSettingLayout'", ModeItemLayout.class);
    currentSettingView = view;
    view.setOnClickListener(new ActionClickListener(target, 7));
  }

  @Override
  public final void unbind() {
    DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above instead of clearing
    // twice.
    this.target = null;

    target.homeModeLayout = null;
    target.awayModeLayout = null;
    target.currentSettingLayout = null;

    currentSettingView.setOnClickListener(null);
    currentSettingView = null;
  }
}
