/*
 * Lets the user set the start time, end time and days of one schedule, then hands the checked
 * values back to the calling screen. initViews copies the intent extras into startMinutes,
 * endMinutes and weekDayArr, and initData puts them on screen. Each time picker confirmation
 * writes one field back and redraws through refreshTimes. Times are kept as minutes since midnight
 * and become "HH:MM" text only for display and for the result intent; on confirm, the days are
 * read back from the week view.
 */
package com.jaltatia.skylight.feature.mode.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.callbacks.WeekdayClickListener;
import app.listeners.NavigationClickListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mode.dialog.ModeTimePickerDialog;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.scheduleWeekView.ScheduleWeekView;

/**
 * Adds ("mode" extra "add") or edits ("modify") one schedule of ScheduleCurrentActivity. It
 * returns the times as "HH:MM" and the days as a boolean[7] from Sunday at 0, with result 100 for
 * an added schedule, 101 for an edited one and 102 for a deleted one.
 */
public class ScheduleEditActivity extends TPActivity implements ModeTimePickerDialog.TimePickListener {

    @BindView(R.id.schedule_edit_weekday_view)
    ScheduleWeekView weekdayView;

    @BindView(R.id.schedule_edit_start_time)
    TextView startTimeTv;

    @BindView(R.id.schedule_edit_end_time)
    TextView endTimeTv;

    @BindView(R.id.schedule_edit_delete)
    TextView deleteBtn;

    @BindView(R.id.item_schedule_next_day_tv)
    TextView nextDayTv;

    /**
     * Read from the "canPastMidnight" extra, false when absent; while false, confirm turns down an
     * end earlier than the start.
     */
    public boolean canPastMidnight;

    /**
     * True for any "mode" other than "modify", a missing extra included; it hides the delete
     * button and picks result 100 over 101.
     */
    public boolean isAdd;

    /**
     * Minutes since midnight of the start and the end.
     */
    public int startMinutes;

    /**
     * 1439, that is 23:59, so a new schedule starts out covering the whole day from 00:00.
     */
    public int endMinutes = 23 * 60 + 59;

    /**
     * All false by default, so a new schedule has no day chosen until the user picks one.
     */
    public boolean[] weekDayArr = new boolean[7];

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_schedule_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.mode_schedule_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 3));
    }

    @Override
    public final void initViews() {
        Intent intent = getIntent();
        canPastMidnight = intent.getBooleanExtra("canPastMidnight", false);
        isAdd = !"modify".equals(intent.getStringExtra("mode"));
        if (!isAdd) {
            // In modify mode both time extras must be present as "H:M" text; toMinutes throws on
            // null or on a part that is not a number.
            startMinutes = toMinutes(intent.getStringExtra("startTime"));
            endMinutes = toMinutes(intent.getStringExtra("endTime"));
            boolean[] days = intent.getBooleanArrayExtra("weekDayArr");
            // A missing array, or one of another length, is ignored and the all-false default
            // stays.
            if (days != null && days.length == 7) {
                weekDayArr = days;
            }
        }
    }

    @Override
    public final void initData() {
        deleteBtn.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        // Confirm reads the days back from this view with getChosenArray, not from weekDayArr.
        weekdayView.setInitial(weekDayArr);
        weekdayView.setListener(new WeekdayClickListener());
        refreshTimes();
    }

    /**
     * "22:30" gives 1350.
     */
    public static int toMinutes(String time) {
        // Only the first two parts count, so "07:05:30" gives 425.
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * 1350 gives "22:30".
     */
    public static String formatMinutes(int minutes) {
        // Both parts are padded to two digits: 425 gives "07:05".
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    public final void refreshTimes() {
        startTimeTv.setText(formatMinutes(startMinutes));
        endTimeTv.setText(formatMinutes(endMinutes));
        // An end before the start runs into the next day, as the schedule list shows it.
        nextDayTv.setVisibility(endMinutes < startMinutes ? View.VISIBLE : View.GONE);
    }

    public void onStartTimeClick() {
        showTimePicker(R.string.mode_edit_schedule_start_time, startMinutes, true);
    }

    public void onEndTimeClick() {
        showTimePicker(R.string.mode_edit_schedule_end_time, endMinutes, false);
    }

    public final void showTimePicker(int labelId, int minutes, boolean isStart) {
        ModeTimePickerDialog dialog = new ModeTimePickerDialog();
        // The picker gets hour and minute apart, 1350 as 22 and 30; isStart comes back in
        // onTimeConfirmed to choose the field to set.
        dialog.updateTimePicker(getString(labelId), minutes / 60, minutes % 60, isStart);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "ModeTimePickerDialog");
    }

    @Override
    public final void onTimeConfirmed(int hour, int minute, boolean isStart) {
        if (isStart) {
            // Hour 6 and minute 15 are kept as 375.
            startMinutes = hour * 60 + minute;
        } else {
            endMinutes = hour * 60 + minute;
        }
        refreshTimes();
    }

    public void onDeleteClick() {
        // The empty intent carries no data; the result code alone tells the caller to drop the
        // schedule.
        setResult(102, new Intent());
        finishWithAnim(0);
    }

    /**
     * A schedule needs at least one day and an end other than its start. An end before the start
     * is taken only by a camera that supports schedules past midnight.
     */
    @OnClick(R.id.schedule_edit_confirm_btn)
    public void onConfirmBtnClick() {
        boolean[] chosen = weekdayView.getChosenArray();
        boolean anyDay = false;
        for (boolean day : chosen) {
            anyDay |= day;
        }
        // Times are checked before days, so bad times get their toast first. Equal times are
        // always refused; start 22:00 (1320) with end 06:00 (360) passes only when canPastMidnight
        // is set, and refreshTimes then shows the next-day label.
        if (startMinutes == endMinutes || (endMinutes < startMinutes && !canPastMidnight)) {
            CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.schedule_event_illegal)).show();
            return;
        }
        if (!anyDay) {
            CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.schedule_event_no_weekday)).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("startTime", formatMinutes(startMinutes));
        intent.putExtra("endTime", formatMinutes(endMinutes));
        // The days sent back are the view's array, in the same form initViews reads.
        intent.putExtra("weekDayArr", chosen);
        setResult(isAdd ? 100 : 101, intent);
        finishWithAnim(0);
    }
}
