/*
 * Binds the layout view's time zone TextView. The constructor finds device_setting_time_zone in
 * the source view and stores it in timezoneTv; unbind clears that field.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class TimeZoneSettingLayoutView_ViewBinding implements Unbinder {
    public TimeZoneSettingLayoutView target;

    @UiThread
    public TimeZoneSettingLayoutView_ViewBinding(TimeZoneSettingLayoutView target, View source) {
        this.target = target;

        target.timezoneTv = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_time_zone, "field 'timezoneTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeZoneSettingLayoutView target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timezoneTv = null;
    }
}
