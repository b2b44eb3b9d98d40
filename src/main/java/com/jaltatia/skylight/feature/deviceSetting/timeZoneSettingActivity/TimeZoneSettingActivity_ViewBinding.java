/*
 * Binds the activity's views. It finds the recycler view and the loading view by id and stores
 * them in the activity's fields. It also puts an ActionClickListener on the save button and keeps
 * a reference to the button so unbind can remove that listener. unbind may run only once.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

public class TimeZoneSettingActivity_ViewBinding implements Unbinder {
    public TimeZoneSettingActivity target;

    public View saveButtonView;

    @UiThread
    public TimeZoneSettingActivity_ViewBinding(final TimeZoneSettingActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_time_zone_recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The view is looked up and cast in two steps, and each step is given the name of the
        // field it fills.
        view = ViewFinder.findRequiredView(source, R.id.device_setting_timezone_loading_view, "field 'loadingView'");
        target.loadingView = ViewFinder.castView(view, R.id.device_setting_timezone_loading_view, "field 'loadingView'", LoadingView.class);
        view = ViewFinder.findRequiredView(source, R.id.device_setting_timezone_save_btn, "method 'saveOnclick'");
        saveButtonView = view;
        // The listener receives the activity and the fixed 6; the description string above names
        // saveOnclick as the method this button belongs to.
        view.setOnClickListener(new ActionClickListener(target, 6));
    }

    @Override
    public void unbind() {
        TimeZoneSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;

        // The listener is removed before the button reference is dropped, so a later click cannot
        // reach the unbound activity through it.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
