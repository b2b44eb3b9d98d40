/*
 * Attaches a SoftApFailedClickListener to the restart view and another to the troubleshooting
 * view, and detaches both on unbind. Index 0 goes with the view described as doRestartSearch and
 * index 1 with the one described as doClickTroubleshooting.
 */
package com.jaltatia.skylight.feature.onBoarding.findFailed.softAp;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import softapfailed.SoftApFailedClickListener;

public class SoftApFailedFindCameraFragment_ViewBinding implements Unbinder {
  public SoftApFailedFindCameraFragment target;

  public View restartView;

  public View troubleshootingView;

  @UiThread
  public SoftApFailedFindCameraFragment_ViewBinding(final SoftApFailedFindCameraFragment target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.actionRestartBtn, "method 'doRestartSearch'");
    restartView = view;
    view.setOnClickListener(
        new SoftApFailedClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.troubleshootingTextView, "method 'doClickTroubleshooting'");
    troubleshootingView = view;
    view.setOnClickListener(
        new SoftApFailedClickListener(target, 1));
  }

  @Override
  public void unbind() {
    // Once target is null the view fields have already been cleared, so a repeat call throws
    // rather than touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped, so neither view keeps a listener
    // that holds the fragment.
    restartView.setOnClickListener(null);
    restartView = null;
    troubleshootingView.setOnClickListener(null);
    troubleshootingView = null;

  }
}
