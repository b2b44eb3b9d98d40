/*
 * Wires the dialog's got-it view to a DialogClickListener when constructed, and removes that
 * wiring on unbind. The constructor is marked to run on the UI thread. unbind works once, because
 * a second call finds target null and throws.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.networkIssues;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import clicks.DialogClickListener;

public class NetworkIssueDialogFragment_ViewBinding implements Unbinder {
  public NetworkIssueDialogFragment target;

  public View gitItView;

  @UiThread
  public NetworkIssueDialogFragment_ViewBinding(final NetworkIssueDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names the handler method this view's click is meant for.
    view = ViewFinder.findRequiredView(source, R.id.gitItTextView, "method 'doGitIt'");
    gitItView = view;
    // The listener holds the target and the index 1.
    view.setOnClickListener(
        new DialogClickListener(target, 1));
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener is dropped before the field, so the view no longer holds a listener that refers
    // to the dialog.
    gitItView.setOnClickListener(null);
    gitItView = null;

  }
}
