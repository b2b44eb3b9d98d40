/*
 * Connects ChangeNetworkFragment's three view fields to views found by id in the inflated layout,
 * and clears them again on unbind. Each lookup is required, so a layout without one of these ids
 * fails at bind time with Butter Knife's error naming the field.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ChangeNetworkFragment_ViewBinding implements Unbinder {
  public ChangeNetworkFragment target;

  @UiThread
  public ChangeNetworkFragment_ViewBinding(ChangeNetworkFragment target, View source) {
    this.target = target;

    target.wifiRecyclerView = Utils.findRequiredViewAsType(source, R.id.onBoarding_change_network_recyclerView, "field 'wifiRecyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.castView(Utils.findRequiredView(source, R.id.change_network_ptr_frame, "field 'ptrFrameLayout'"), R.id.change_network_ptr_frame, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public final void unbind() {
    ChangeNetworkFragment target = this.target;
    // unbind works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiRecyclerView = null;
    target.ptrFrameLayout = null;
    target.loadingView = null;
  }
}
