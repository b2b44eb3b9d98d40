/*
 * Binds the five NetworkInfoLayoutView view fields by resource id from a source view, and clears
 * them again on unbind. Each lookup is required, so a missing id fails at bind time. unbind works
 * only once; a second call throws IllegalStateException.
 */
package com.jaltatia.skylight.feature.deviceSetting.networkInfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class NetworkInfoLayoutView_ViewBinding implements Unbinder {
  public NetworkInfoLayoutView target;

  @UiThread
  public NetworkInfoLayoutView_ViewBinding(NetworkInfoLayoutView target, View source) {
    this.target = target;
    // The quoted field description is used only to name the field in the error raised when the
    // view is missing or of the wrong type.
    target.wifiNameTv = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_wifi_network, "field 'wifiNameTv'", TextView.class);
    target.signalStrengthTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_signal_strength, "field 'signalStrengthTv'"), R.id.device_setting_signal_strength, "field 'signalStrengthTv'", TextView.class);
    target.ipTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_ip, "field 'ipTv'"), R.id.device_setting_ip, "field 'ipTv'", TextView.class);
    target.ssidRv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_wifi_ssid_rv, "field 'ssidRv'"), R.id.device_setting_wifi_ssid_rv, "field 'ssidRv'", RelativeLayout.class);
    target.strengthRv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_signal_strength_rv, "field 'strengthRv'"), R.id.device_setting_signal_strength_rv, "field 'strengthRv'", RelativeLayout.class);
  }

  @Override
  public final void unbind() {
    NetworkInfoLayoutView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above instead of
    // dereferencing null.
    this.target = null;

    target.wifiNameTv = null;
    target.signalStrengthTv = null;
    target.ipTv = null;
    target.ssidRv = null;
    target.strengthRv = null;
  }
}
