/*
 * Binds the location name label of a LocationSettingLayoutView to its layout view and clears that
 * binding again on unbind.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class LocationSettingLayoutView_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null.
     */
    public LocationSettingLayoutView target;

    @UiThread
    public LocationSettingLayoutView_ViewBinding(LocationSettingLayoutView target, View source) {
        this.target = target;

        target.mLocationNameTv = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_location_tv, "field 'mLocationNameTv'", TextView.class);
    }

    @Override
    public final void unbind() {
        LocationSettingLayoutView target = this.target;
        // A second unbind throws IllegalStateException, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLocationNameTv = null;
    }
}
