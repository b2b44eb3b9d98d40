/*
 * Copies the layout's LED checkbox into LedSettingLayoutView's field when constructed and clears
 * that field on unbind. unbind works once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.jaltatia.skylight.feature.deviceSetting.ledSetting;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class LedSettingLayoutView_ViewBinding implements Unbinder {
    public LedSettingLayoutView target;

    @UiThread
    public LedSettingLayoutView_ViewBinding(LedSettingLayoutView target, View source) {
        this.target = target;

        target.ledSettingCheckBox = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_led_cb, "field 'ledSettingCheckBox'", CheckBox.class);
    }

    @Override
    public final void unbind() {
        LedSettingLayoutView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the field is what makes a repeated unbind fail fast.
        this.target = null;

        target.ledSettingCheckBox = null;
    }
}
