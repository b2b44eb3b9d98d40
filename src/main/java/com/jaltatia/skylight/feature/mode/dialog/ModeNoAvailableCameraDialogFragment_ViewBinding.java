/*
 * Binds the got-it view of the no-available-camera dialog to a shared DialogClickListener, built
 * with the fragment and selector 9, and removes that listener again on unbind.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import clicks.DialogClickListener;

public class ModeNoAvailableCameraDialogFragment_ViewBinding implements Unbinder {
  public ModeNoAvailableCameraDialogFragment target;

  public View gotItView;

  @UiThread
  public ModeNoAvailableCameraDialogFragment_ViewBinding(
      final ModeNoAvailableCameraDialogFragment target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.mode_no_available_camera_got_it, "method 'onCancelClick'");
    gotItView = view;
    view.setOnClickListener(new DialogClickListener(target, 9));
  }

  @Override
  public final void unbind() {
    // Unbind can run only once: the first call nulls target, so a second call throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    gotItView.setOnClickListener(null);
    gotItView = null;
  }
}
