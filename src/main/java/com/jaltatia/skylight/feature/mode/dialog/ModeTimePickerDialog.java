/*
 * A time-picker dialog that shows a label with an hour and minute, and reports the picked time
 * through TimePickListener along with the isStart flag it was opened with. updateTimePicker may
 * run before or after the dialog is added. Before, the values are kept in fields that initViews
 * applies; after, they go straight to the views.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;
import com.jaltatia.widget.timPicker.CustomTimePicker;

public class ModeTimePickerDialog extends TPDialogFragment {

  public int hour;

  public int minute;

  public String timeLabel;

  /**
   * Set on every updateTimePicker call and echoed back in onTimeConfirmed, so the caller knows
   * which of the two times was edited.
   */
  public boolean isStart;

  @BindView(R.id.time_picker_star_or_end)
  TextView startOrEndTv;

  @BindView(R.id.time_picker_tp)
  CustomTimePicker timePicker;

  public TimePickListener listener;

  public final void updateTimePicker(String timeLabel, int hour, int minute, boolean isStart) {
    this.isStart = isStart;
    if (isAdded()) {
      startOrEndTv.setText(timeLabel);
      timePicker.setCurrentHour(hour);
      timePicker.setCurrentMinute(minute);
    } else
    {
      this.timeLabel = timeLabel;
      this.hour = hour;
      this.minute  = minute;
    }
  }

  public void setListener(TimePickListener listener) {
    this.listener = listener;
  }

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.dialog_time_picker, parent);
  }

  @Override
  public final void initData() {

  }

  @Override
  public final void initViews() {
    startOrEndTv.setText(timeLabel);
    timePicker.setCurrentHour(hour);
    timePicker.setCurrentMinute(minute);
  }

  @OnClick(R.id.time_picker_cancel)
  public void onCancelClick() {
    dismissAllowingStateLoss();
  }

  @OnClick(R.id.time_picker_confirm)
  public void onConfirmClick() {
    dismissAllowingStateLoss();
    if (listener != null) {
      // Hour and minute are read from the picker widget, so the user's choice is reported rather
      // than the stored fields.
      listener.onTimeConfirmed(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), isStart);
    }
  }

  public interface TimePickListener {
    void onTimeConfirmed(int hour, int minute, boolean isStart);
  }


}
