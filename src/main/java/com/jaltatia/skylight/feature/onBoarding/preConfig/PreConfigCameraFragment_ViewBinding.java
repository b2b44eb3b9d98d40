/*
 * Connects PreConfigCameraFragment's two annotated fields to views under a given root. The
 * constructor looks each view up by id and assigns it to the target. unbind nulls both fields and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.jaltatia.skylight.feature.onBoarding.preConfig;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class PreConfigCameraFragment_ViewBinding implements Unbinder {
  public PreConfigCameraFragment target;

  @UiThread
  public PreConfigCameraFragment_ViewBinding(PreConfigCameraFragment target, View source) {
    this.target = target;

    target.deviceFoundListView = ViewFinder.findRequiredViewAsType(source, R.id.deviceFoundListView, "field 'deviceFoundListView'", RecyclerView.class);
    // Fetched and cast in two separate steps; the description string names the field being bound.
    target.deviceFoundTips = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.deviceFoundTips, "field 'deviceFoundTips'"), R.id.deviceFoundTips, "field 'deviceFoundTips'", TextView.class);
  }

  @Override
  public final void unbind() {
    PreConfigCameraFragment target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceFoundListView = null;
    target.deviceFoundTips = null;
  }
}
