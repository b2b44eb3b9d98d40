/*
 * Connects EventListFragment's fields to the views of its inflated layout and attaches click
 * listeners to the date header and the two switch buttons. Each lookup goes through
 * findRequiredView, whose description string names the field, and the method where one is bound,
 * for the error raised when the view is missing. The three clickable views are kept so that unbind
 * can detach their listeners after clearing the fragment's view fields.
 */
package com.jaltatia.skylight.feature.play.control.eventList;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.calendar.MonthDateView;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;
import listeners.EventListClickListener;

public class EventListFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the binding as cleared.
     */
    public EventListFragment target;

    /**
     * Kept only so that unbind can remove this view's click listener.
     */
    public View viewCurrentDate;

    public View viewSwitchToPre;

    public View viewSwitchToNext;

    /**
     * Must run on the UI thread, and the layout must contain every listed id. Each clickable view
     * is cast to its field type and stored before its listener is attached.
     */
    @UiThread
    public EventListFragment_ViewBinding(final EventListFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.detectListRecyclerView, "field \'recyclerView\'", RecyclerView.class);
        view = ViewFinder.findRequiredView(source, R.id.currentDateTextView, "field \'currentDateTextView\' and method \'doClickCalendarLayout\'");
        target.currentDateTextView = ViewFinder.castView(view, R.id.currentDateTextView, "field \'currentDateTextView\'", TextView.class);
        viewCurrentDate = view;
        // Each of the three clickable views gets its own listener instance built around the
        // fragment.
        view.setOnClickListener(new EventListClickListener(target, 0));
        target.calendarView = ViewFinder.findRequiredView(source, R.id.calendarView, "field \'calendarView\'");
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.loadingView, "field \'loadingView\'"), R.id.loadingView, "field \'loadingView\'", LoadingView.class);
        target.emptyTextView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.emptyTextView, "field \'emptyTextView\'"), R.id.emptyTextView, "field \'emptyTextView\'", TextView.class);
        view = ViewFinder.findRequiredView(source, R.id.switchToPreImageButton, "field \'switchToPreImageButton\' and method \'doSwitchToPre\'");
        target.switchToPreImageButton = ViewFinder.castView(view, R.id.switchToPreImageButton, "field \'switchToPreImageButton\'", ImageButton.class);
        viewSwitchToPre = view;
        view.setOnClickListener(new EventListClickListener(target, 1));
        view = ViewFinder.findRequiredView(source, R.id.switchToNextImageButton, "field \'switchToNextImageButton\' and method \'doSwitchToNext\'");
        target.switchToNextImageButton = ViewFinder.castView(view, R.id.switchToNextImageButton, "field \'switchToNextImageButton\'", ImageButton.class);
        viewSwitchToNext = view;
        view.setOnClickListener(new EventListClickListener(target, 2));
        target.monthDateView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.calendar_month_view, "field \'monthDateView\'"), R.id.calendar_month_view, "field \'monthDateView\'", MonthDateView.class);
    }

    @Override
    public final void unbind() {
        EventListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.recyclerView = null;
        target.currentDateTextView = null;
        target.calendarView = null;
        target.loadingView = null;
        target.emptyTextView = null;
        target.switchToPreImageButton = null;
        target.switchToNextImageButton = null;
        target.monthDateView = null;

        // Removes the listeners so the views no longer hold the fragment through them, then drops
        // the references to the views.
        this.viewCurrentDate.setOnClickListener(null);
        this.viewCurrentDate = null;
        this.viewSwitchToPre.setOnClickListener(null);
        this.viewSwitchToPre = null;
        this.viewSwitchToNext.setOnClickListener(null);
        this.viewSwitchToNext = null;
    }
}
