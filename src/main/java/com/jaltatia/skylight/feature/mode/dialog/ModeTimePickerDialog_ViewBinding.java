/*
 * Binds the label TextView and the CustomTimePicker of the time-picker dialog into its fields. The
 * cancel and confirm views each get a TimePickerClickListener over the dialog, with selectors 0
 * and 1. Unbind clears the fields and listeners through a local copy of target.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.timPicker.CustomTimePicker;

import binding.ViewFinder;

import modeclicks.TimePickerClickListener;

public class ModeTimePickerDialog_ViewBinding implements Unbinder {
  public ModeTimePickerDialog target;

  public View cancelView;

  public View confirmView;

  @UiThread
  public ModeTimePickerDialog_ViewBinding(final ModeTimePickerDialog target, View source) {
    this.target = target;

    View view;
    target.startOrEndTv = ViewFinder.findRequiredViewAsType(source, R.id.time_picker_star_or_end, "field 'startOrEndTv'", TextView.class);
    // Cast to CustomTimePicker so that initViews and onConfirmClick can set and read its hour and
    // minute.
    target.timePicker = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.time_picker_tp, "field 'timePicker'"), R.id.time_picker_tp, "field 'timePicker'", CustomTimePicker.class);
    view = ViewFinder.findRequiredView(source, R.id.time_picker_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new TimePickerClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.time_picker_confirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new TimePickerClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    ModeTimePickerDialog target = this.target;
    // A cleared target marks the binding as spent, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startOrEndTv = null;
    target.timePicker = null;

    // Once the listeners are detached, taps after unbind no longer reach the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
