/*
 * Finds the cancel and continue views in the dialog layout and gives each one a
 * RelayLimitClickListener tagged 0 or 1, keeping both views so unbind can detach them. A missing
 * view throws during construction, and a second unbind throws as well.
 */
package com.jaltatia.skylight.feature.play.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

import playdialog.RelayLimitClickListener;

public class RelayLimitDialogFragment_ViewBinding implements Unbinder {
  public RelayLimitDialogFragment target;

  public View cancelView;

  public View continueView;

  @UiThread
  public RelayLimitDialogFragment_ViewBinding(final RelayLimitDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_action, "method 'doCancel'");
    cancelView = view;
    view.setOnClickListener(new RelayLimitClickListener(target, 0));
    view = Utils.findRequiredView(source, R.id.continue_action, "method 'doContinue'");
    continueView = view;
    view.setOnClickListener(new RelayLimitClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    // A second unbind is rejected, since both views would already be null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
