/*
 * Binds the schedule screen's views. The constructor looks up the recycler and loading views in
 * source, stores them on the activity, and attaches a click listener to the add button. unbind
 * clears those fields and the listener, and may run only once per binding.
 */
package com.jaltatia.skylight.feature.mode.schedule;

import android.view.View;

import androidx.annotation.UiThread;

import app.listeners.ActionClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.swipeRecyclerView.SwipeRecyclerView;

import binding.ViewFinder;

public class ScheduleCurrentActivity_ViewBinding implements Unbinder {
    public ScheduleCurrentActivity target;

    public View addButtonView;

    @UiThread
    public ScheduleCurrentActivity_ViewBinding(ScheduleCurrentActivity target, View source) {
        this.target = target;

        View view;
        target.swipeRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.schedule_recycler_view, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.schedule_loading_view, "field 'loadingView'"), R.id.schedule_loading_view, "field 'loadingView'", LoadingView.class);
        // The add button is kept in a field only so unbind can remove its click listener.
        view = ViewFinder.findRequiredView(source, R.id.schedule_add_btn, "method 'onAddBtnClick'");
        addButtonView = view;
        view.setOnClickListener(new ActionClickListener(target, 3));
    }

    @Override
    public final void unbind() {
        ScheduleCurrentActivity target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRecyclerView = null;
        target.loadingView = null;

        addButtonView.setOnClickListener(null);
        addButtonView = null;
    }
}
