/*
 * Connects the try-again button of the NC210 reset layout to a click listener for the fragment,
 * and unbind detaches it again.
 */
package com.jaltatia.skylight.feature.onBoarding.reset;

import app.listeners.ActionClickListener;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class ResetNC210CameraFragment_ViewBinding implements Unbinder {
  public ResetNC210CameraFragment target;

  public View actionTryView;

  @UiThread
  public ResetNC210CameraFragment_ViewBinding(final ResetNC210CameraFragment target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.id.actionTryBtn, "method 'doTryAgain'");
    actionTryView = view;
    view.setOnClickListener(new ActionClickListener(target, 16));
  }

  @Override
  public final void unbind() {
    // Guards against a second unbind. This binding puts no view fields into the fragment, so only
    // the button listener and the references held here are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    actionTryView.setOnClickListener(null);
    actionTryView = null;
  }
}
