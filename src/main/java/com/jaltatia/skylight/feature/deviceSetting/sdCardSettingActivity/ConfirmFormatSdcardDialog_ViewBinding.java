/*
 * Wires the format confirmation dialog's cancel and continue views to click listeners that carry
 * the dialog and an index: 0 for cancel and 1 for continue. The lookup descriptions name
 * cancelOnclick and continueOnClick for these views.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import sdcard.ConfirmFormatClickListener;

public class ConfirmFormatSdcardDialog_ViewBinding implements Unbinder {
  public ConfirmFormatSdcardDialog target;

  public View cancelView;

  public View continueView;

  @UiThread
  public ConfirmFormatSdcardDialog_ViewBinding(final ConfirmFormatSdcardDialog target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.sdcard_format_cancel_tv, "method 'cancelOnclick'");
    cancelView = view;
    view.setOnClickListener(new ConfirmFormatClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.sdcard_format_continue, "method 'continueOnClick'");
    continueView = view;
    view.setOnClickListener(new ConfirmFormatClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    // Throws on a second call. Otherwise it clears the target and removes both click listeners so
    // the views stop reaching the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
