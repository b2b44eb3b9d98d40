/*
 * Wires two text views from an inflated dialog layout into the RemoveDeviceDialog's fields when
 * constructed, and clears them again on unbind; the binding keeps the dialog reference so unbind
 * knows whose fields to null.
 */
package com.jaltatia.skylight.feature.deviceSetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class RemoveDeviceDialog_ViewBinding implements Unbinder {
    private RemoveDeviceDialog target;

    @UiThread
    public RemoveDeviceDialog_ViewBinding(RemoveDeviceDialog target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent or its view is not a TextView, so the layout must
        // contain both ids.
        target.removeDeviceTv = Utils.findRequiredViewAsType(view, R.id.device_setting_chose_remove_device, "field 'removeDeviceTv'", TextView.class);
        target.cancelTv = Utils.findRequiredViewAsType(view, R.id.device_setting_chose_cancel, "field 'cancelTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemoveDeviceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.removeDeviceTv = null;
        target.cancelTv = null;
    }
}
