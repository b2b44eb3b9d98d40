/*
 * Binds the activity's device RecyclerView field by id and clears it again on unbind.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class DeviceReorderActivity_ViewBinding implements Unbinder {
    public DeviceReorderActivity target;

    @UiThread
    public DeviceReorderActivity_ViewBinding(DeviceReorderActivity target, View source) {
        this.target = target;

        target.deviceRecyclerView = ViewFinder.findRequiredViewAs(source, R.id.device_reorder_rv, "field 'deviceRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        DeviceReorderActivity target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the reference so the view is not held after unbind.
        target.deviceRecyclerView = null;
    }
}
