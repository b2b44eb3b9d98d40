/*
 * Binds UpdateAppFragment's two text views and wires both buttons to UpdateAppClickListener, index
 * 0 for the remind-later view and 1 for the update view. unbind clears the fields and listeners
 * and throws if called twice.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import mainTab.me.handlers.UpdateAppClickListener;

public class UpdateAppFragment_ViewBinding implements Unbinder {
  public UpdateAppFragment target;

  public View negativeView;

  public View positiveView;

  @UiThread
  public UpdateAppFragment_ViewBinding(final UpdateAppFragment target, View source) {
    this.target = target;

    View view;
    target.mUpdateContentTv = ViewFinder.findRequiredViewAsType(source, R.id.dialog_app_update_content, "field 'mUpdateContentTv'", TextView.class);
    // One lookup serves both the remindMeTv field and the remindLater click, so the same view is
    // also stored as negativeView.
    view = ViewFinder.findRequiredView(source, R.id.dialog_app_update_negative_tv, "field 'remindMeTv' and method 'remindLater'");
    target.remindMeTv = ViewFinder.castView(view, R.id.dialog_app_update_negative_tv, "field 'remindMeTv'", TextView.class);
    negativeView = view;
    view.setOnClickListener(new UpdateAppClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.dialog_app_update_positive_tv, "method 'updateApp'");
    positiveView = view;
    view.setOnClickListener(new UpdateAppClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    UpdateAppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateContentTv = null;
    target.remindMeTv = null;

    // The listeners are removed from the stored views so taps after unbind do not reach the
    // fragment.
    negativeView.setOnClickListener(null);
    negativeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
