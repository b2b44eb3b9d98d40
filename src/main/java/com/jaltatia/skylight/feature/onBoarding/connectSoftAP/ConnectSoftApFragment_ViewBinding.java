/*
 * Binds ConnectSoftApFragment. The next and Wi-Fi settings texts are stored in the fragment's
 * fields and made clickable, while the FAQ text is only made clickable. All three clicks go
 * through SoftApClickListener with the fragment and an index: the view described as doNextStep
 * gets 0, gotoWiFi gets 1 and doClickTips gets 2. unbind clears the fields and listeners and
 * throws if it is called twice.
 */
package com.jaltatia.skylight.feature.onBoarding.connectSoftAP;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import app.softap.SoftApClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class ConnectSoftApFragment_ViewBinding implements Unbinder {
  public ConnectSoftApFragment target;

  public View nextView;

  public View wifiSettingsView;

  public View faqView;

  @UiThread
  public ConnectSoftApFragment_ViewBinding(final ConnectSoftApFragment target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.fragment_connect_soft_ap_next_tv, "field 'mNextTv' and method 'doNextStep'");
    // castView checks that the found view is a TextView before assigning it to mNextTv. The same
    // view is then kept for unbinding.
    target.mNextTv = ViewFinder.castView(view, R.id.fragment_connect_soft_ap_next_tv, "field 'mNextTv'", TextView.class);
    nextView = view;
    view.setOnClickListener(new SoftApClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.go_to_wifi_settings_tv, "field 'mGoToWifiSettingsTv' and method 'gotoWiFi'");
    target.mGoToWifiSettingsTv = ViewFinder.castView(view, R.id.go_to_wifi_settings_tv, "field 'mGoToWifiSettingsTv'", TextView.class);
    wifiSettingsView = view;
    view.setOnClickListener(new SoftApClickListener(target, 1));
    view = ViewFinder.findRequiredView(source, R.id.fragment_connect_soft_ap_faq_tv, "method 'doClickTips'");
    faqView = view;
    view.setOnClickListener(new SoftApClickListener(target, 2));
  }

  @Override
  public final void unbind() {
    ConnectSoftApFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextTv = null;
    target.mGoToWifiSettingsTv = null;

    // Removing each listener drops the views' reference to the fragment after unbinding.
    nextView.setOnClickListener(null);
    nextView = null;
    wifiSettingsView.setOnClickListener(null);
    wifiSettingsView = null;
    faqView.setOnClickListener(null);
    faqView = null;
  }
}
