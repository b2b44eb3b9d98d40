/*
 * Looks up the cancel and go-to-setup views of the no-camera dialog. Each gets a
 * NoCameraClickListener over the fragment: selector 0 for the view whose lookup names
 * onCancelClick, and 1 for the one naming onGoToSetUpClick. Unbind removes both listeners.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import modeclicks.NoCameraClickListener;

public class ModeNoCameraDialogFragment_ViewBinding implements Unbinder {
  public ModeNoCameraDialogFragment target;

  public View cancelView;

  public View goToSetupView;

  @UiThread
  public ModeNoCameraDialogFragment_ViewBinding(final ModeNoCameraDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.mode_no_camera_cancel_tv, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new NoCameraClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.mode_no_cam_go_to_setup, "method 'onGoToSetUpClick'");
    goToSetupView = view;
    view.setOnClickListener(new NoCameraClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    // Target is nulled before the views are released, so calling unbind a second time throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    goToSetupView.setOnClickListener(null);
    goToSetupView = null;
  }
}
