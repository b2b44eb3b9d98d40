/*
 * Connects BindFailedDialogFragment to its inflated layout. Both action text views are looked up
 * as required views, cast to TextView and assigned to the fragment's tryAgain and useAnyway
 * fields. Each view then gets a click listener built with the fragment and an index. unbind clears
 * the fragment fields, removes both listeners and drops the target.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.bindFailed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import bindfailedclick.BindFailedClickListener;

public class BindFailedDialogFragment_ViewBinding implements Unbinder {
  public BindFailedDialogFragment target;

  public View tryAgainView;

  public View useAnywayView;

  @UiThread
  public BindFailedDialogFragment_ViewBinding(final BindFailedDialogFragment target,
                                              View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.tryAgain_action, "field 'tryAgain' and method 'doClickTryAgain'");
    target.tryAgain = ViewFinder.castView(view, R.id.tryAgain_action, "field 'tryAgain'", TextView.class);
    tryAgainView = view;
    // Index 0 goes to the try-again view and 1 to the use-anyway view; each view gets its own
    // listener instance.
    view.setOnClickListener(new BindFailedClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.use_anyway_action, "field 'useAnyway' and method 'doClickUseAnyway'");
    target.useAnyway = ViewFinder.castView(view, R.id.use_anyway_action, "field 'useAnyway'", TextView.class);
    useAnywayView = view;
    view.setOnClickListener(new BindFailedClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    BindFailedDialogFragment target = this.target;
    if (target == null) {
      // Calling unbind twice throws instead of doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tryAgain = null;
    target.useAnyway = null;

    // The View references are kept only so these listeners can be removed here.
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
    useAnywayView.setOnClickListener(null);
    useAnywayView = null;
  }
}
