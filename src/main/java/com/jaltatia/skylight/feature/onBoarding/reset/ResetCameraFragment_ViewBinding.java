/*
 * Wires ResetCameraFragment to its inflated layout: the constructor looks up the reset image into
 * the fragment field and attaches a click listener to the try-again button, and unbind reverses
 * both.
 */
package com.jaltatia.skylight.feature.onBoarding.reset;

import app.listeners.ActionClickListener;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class ResetCameraFragment_ViewBinding implements Unbinder {
  public ResetCameraFragment target;

  public View actionTryView;

  @UiThread
  public ResetCameraFragment_ViewBinding(final ResetCameraFragment target, View source) {
    this.target = target;

    View view;
    target.resetCameraImageView = ViewFinder.findViewAsType(source, R.id.resetCameraImageView, "field 'resetCameraImageView'", ImageView.class);
    view = ViewFinder.findView(source, R.id.actionTryBtn, "method 'doTryAgain'");
    actionTryView = view;
    view.setOnClickListener(new ActionClickListener(target, 15));
  }

  @Override
  public final void unbind() {
    ResetCameraFragment target = this.target;
    // A second unbind fails here because target is cleared right after this check; the local copy
    // still lets the fragment's image field be cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetCameraImageView = null;

    actionTryView.setOnClickListener(null);
    actionTryView = null;
  }
}
