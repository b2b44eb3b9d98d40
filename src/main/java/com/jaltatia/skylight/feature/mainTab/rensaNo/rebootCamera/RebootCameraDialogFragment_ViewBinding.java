/*
 * Binds the reboot dialog's back button to a click listener built with the fragment and index 12,
 * and removes that listener on unbind.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.rebootCamera;

import app.listeners.ActionClickListener;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class RebootCameraDialogFragment_ViewBinding implements Unbinder {
  public RebootCameraDialogFragment target;

  public View rebootBackView;

  @UiThread
  public RebootCameraDialogFragment_ViewBinding(RebootCameraDialogFragment target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.reboot_camera_back_tv, "method 'onRebootCamera'");
    rebootBackView = view;
    // The lookup description names onRebootCamera as the handler for this view.
    view.setOnClickListener(new ActionClickListener(target, 12));
  }

  @Override
  public final void unbind() {
    RebootCameraDialogFragment target = this.target;
    // Throws on a second unbind, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    rebootBackView.setOnClickListener(null);
    rebootBackView = null;
  }
}
