package com.jaltatia.skylight.feature.mode.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

/**
 * Binds the progress text view for the loading dialog.
 */
public class ModeLoadingDialogFragment_ViewBinding implements Unbinder {
  public ModeLoadingDialogFragment target;

  @UiThread
  public ModeLoadingDialogFragment_ViewBinding(ModeLoadingDialogFragment target, View source) {
    this.target = target;

    target.progressTv = Utils.findRequiredViewAsType(source, R.id.mode_loading_progress_tv, "field 'progressTv'", TextView.class);
  }

  @Override
  public final void unbind() {
    ModeLoadingDialogFragment target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared so the fragment does not keep the view after unbinding.
    target.progressTv = null;
  }
}
