/*
 * Sets the fragment's list and loading-view fields to views found in the inflated layout, and
 * clears them on unbind. findRequiredView throws IllegalStateException with the given description
 * when an id is missing from the layout. unbind may run once; a second call throws because target
 * is already null.
 */
package com.jaltatia.skylight.feature.onBoarding.cameraFound;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import butterknife.internal.Utils;

public class CameraFoundFragment_ViewBinding implements Unbinder {
  public CameraFoundFragment target;

  @UiThread
  public CameraFoundFragment_ViewBinding(CameraFoundFragment target, View source) {
    this.target = target;

    target.deviceFoundListView = Utils.findRequiredViewAsType(source, R.id.deviceFoundListView, "field 'deviceFoundListView'", RecyclerView.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    CameraFoundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceFoundListView = null;
    target.loadingView = null;
  }
}
