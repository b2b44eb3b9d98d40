/*
 * Attaches a JoinNetworkSkipClickListener to both the cancel view and the skip view of the dialog,
 * and removes them on unbind. The two listeners share the target and differ only by index: 0 for
 * the view described as doClickCancel, 1 for the one described as doClickSkip.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.skipNetwork;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import onboarding.JoinNetworkSkipClickListener;

public class JoinNetworkSkipDialogFragment_ViewBinding implements Unbinder {
  public JoinNetworkSkipDialogFragment target;

  public View cancelView;

  public View skipView;

  @UiThread
  public JoinNetworkSkipDialogFragment_ViewBinding(final JoinNetworkSkipDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.cancelTextView, "method 'doClickCancel'");
    cancelView = view;
    view.setOnClickListener(
        new JoinNetworkSkipClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.skipTextView, "method 'doClickSkip'");
    skipView = view;
    view.setOnClickListener(
        new JoinNetworkSkipClickListener(target, 1));
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because target was already nulled and the view fields cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners before nulling the fields stops the views from keeping the dialog
    // reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    skipView.setOnClickListener(null);
    skipView = null;

  }
}
