/*
 * Binds CameraInfoActivity's views from a source view, wires the firmware version row's click, and
 * undoes both in unbind. Every lookup passes ViewFinder the id and a description naming the field,
 * and the typed lookups also pass the expected view class. The firmware row is kept in
 * firmwareVersionView so its click listener can be removed later. unbind may run only once, since
 * it clears target and throws on a second call.
 */
package com.jaltatia.skylight.feature.deviceSetting.cameraInfoActivity;

import app.listeners.ActionClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.deviceSetting.networkInfo.NetworkInfoLayoutView;

import binding.ViewFinder;

public class CameraInfoActivity_ViewBinding implements Unbinder {
  public CameraInfoActivity target;

  /**
   * Same view as target.firmwareVersionLayout, held here because unbind nulls the activity's field
   * before removing the listener.
   */
  public View firmwareVersionView;

  @UiThread
  public CameraInfoActivity_ViewBinding(final CameraInfoActivity target, View source) {
    this.target = target;

    target.networkInfoLayoutView = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_network_info_view, "field 'networkInfoLayoutView'", NetworkInfoLayoutView.class);
    View view;
    // One lookup serves both the field and the click wiring, which is why the description names
    // fwUpdateClick as well as the field.
    target.firmwareVersionLayout = ViewFinder.castView(view = ViewFinder.findRequiredView(source, R.id.device_setting_firmware_version_layout, "field 'firmwareVersionLayout' and method 'fwUpdateClick'"), R.id.device_setting_firmware_version_layout, "field 'firmwareVersionLayout'", RelativeLayout.class);
    firmwareVersionView = view;
    // Clicks on the row are handled by an ActionClickListener built with the target and the value
    // 11.
    view.setOnClickListener(new ActionClickListener(target, 11));
    target.firmwareVersionArrow = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_firmware_version_iv, "field 'firmwareVersionArrow'"), R.id.device_setting_firmware_version_iv, "field 'firmwareVersionArrow'", ImageView.class);
    target.modelNumberTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_model_number, "field 'modelNumberTv'"), R.id.device_setting_model_number, "field 'modelNumberTv'", TextView.class);
    target.hardWareVersionTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_hardware_version, "field 'hardWareVersionTv'"), R.id.device_setting_hardware_version, "field 'hardWareVersionTv'", TextView.class);
    target.macTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_mac, "field 'macTv'"), R.id.device_setting_mac, "field 'macTv'", TextView.class);
    target.firmwareVersionTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_firmware_version, "field 'firmwareVersionTv'"), R.id.device_setting_firmware_version, "field 'firmwareVersionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
    this.target = null;

    target.networkInfoLayoutView = null;
    target.firmwareVersionLayout = null;
    target.firmwareVersionArrow = null;
    target.modelNumberTv = null;
    target.hardWareVersionTv = null;
    target.macTv = null;
    target.firmwareVersionTv = null;

    // The listener is removed through the saved view, because the activity's own reference was
    // just cleared.
    firmwareVersionView.setOnClickListener(null);
    firmwareVersionView = null;
  }
}
