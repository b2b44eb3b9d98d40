/*
 * Binds the views of a schedule-editing screen to fields of a ScheduleEditActivity. It also gives
 * four clickable views their own ScheduleEditClickListener, each carrying an index from 0 to 3.
 * The constructor looks up every view as required in the source view and casts each one to
 * TextView when a field needs it. It keeps the four clickable views so that unbind can detach
 * their listeners later. unbind works only once: it clears target first, so a second call throws
 * IllegalStateException.
 */
package com.jaltatia.skylight.feature.mode.schedule;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import app.callbacks.ScheduleEditClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.scheduleWeekView.ScheduleWeekView;

import binding.ViewFinder;

public class ScheduleEditActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind; null is how unbind knows the bindings were
     * already cleared.
     */
    public ScheduleEditActivity target;

    /**
     * Kept only so unbind can remove this view's click listener; the same holds for the other
     * three view fields.
     */
    public View startTimeView;

    public View endTimeView;

    public View deleteView;

    public View confirmView;

    @UiThread
    public ScheduleEditActivity_ViewBinding(final ScheduleEditActivity target, View source) {
        this.target = target;

        View view;
        // The weekday view gets no click listener, so it is not kept in a field of this class.
        target.weekdayView = ViewFinder.findRequiredViewAsType(source, R.id.schedule_edit_weekday_view, "field 'weekdayView'", ScheduleWeekView.class);
        view = ViewFinder.findRequiredView(source, R.id.schedule_edit_start_time, "field 'startTimeTv' and method 'onStartTimeClick'");
        target.startTimeTv = ViewFinder.castView(view, R.id.schedule_edit_start_time, "field 'startTimeTv'", TextView.class);
        this.startTimeView = view;
        // Index 0 marks the start-time view; indexes 1, 2 and 3 below mark end time, delete and
        // confirm.
        view.setOnClickListener(new ScheduleEditClickListener(target, 0));
        view = ViewFinder.findRequiredView(source, R.id.schedule_edit_end_time, "field 'endTimeTv' and method 'onEndTimeClick'");
        target.endTimeTv = ViewFinder.castView(view, R.id.schedule_edit_end_time, "field 'endTimeTv'", TextView.class);
        this.endTimeView = view;
        view.setOnClickListener(new ScheduleEditClickListener(target, 1));
        view = ViewFinder.findRequiredView(source, R.id.schedule_edit_delete, "field 'deleteBtn' and method 'onDeleteClick'");
        target.deleteBtn = ViewFinder.castView(view, R.id.schedule_edit_delete, "field 'deleteBtn'", TextView.class);
        this.deleteView = view;
        view.setOnClickListener(new ScheduleEditClickListener(target, 2));
        // The next-day label is looked up and cast in one expression and has no listener, so it is
        // not stored here.
        target.nextDayTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.item_schedule_next_day_tv, "field 'nextDayTv'"), R.id.item_schedule_next_day_tv, "field 'nextDayTv'", TextView.class);
        // The confirm button has no field on the activity; it is found only so it can get a
        // listener, and confirmView is its only reference.
        view = ViewFinder.findRequiredView(source, R.id.schedule_edit_confirm_btn, "method 'onConfirmBtnClick'");
        this.confirmView = view;
        view.setOnClickListener(new ScheduleEditClickListener(target, 3));
    }

    @Override
    public final void unbind() {
        ScheduleEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so a later call to unbind fails at the guard above.
        this.target = null;

        target.weekdayView = null;
        target.startTimeTv = null;
        target.endTimeTv = null;
        target.deleteBtn = null;
        target.nextDayTv = null;

        // Listeners are removed before the view references are set to null, because afterwards
        // there would be nothing left to call setOnClickListener on.
        startTimeView.setOnClickListener(null);
        this.startTimeView = null;
        endTimeView.setOnClickListener(null);
        this.endTimeView = null;
        deleteView.setOnClickListener(null);
        this.deleteView = null;
        confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
