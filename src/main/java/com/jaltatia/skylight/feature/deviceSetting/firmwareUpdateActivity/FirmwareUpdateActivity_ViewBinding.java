/*
 * Binds the firmware update layout to FirmwareUpdateActivity in the Butter Knife style: each view
 * is found in source, cast and stored in the activity's field, and the action button gets a click
 * listener. unbind reverses this and may run once only.
 */
package com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import app.listeners.ActionClickListener;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.updateView.UpdateViewInSetting;

import butterknife.internal.Utils;

public class FirmwareUpdateActivity_ViewBinding implements Unbinder {

    /**
     * A null target marks the binding as cleared, which makes a second unbind throw.
     */
    public FirmwareUpdateActivity target;


    /**
     * Kept separately so unbind can still remove the listener after the activity's updateTv field
     * is nulled.
     */
    public View updateTvView;

    @UiThread
    public FirmwareUpdateActivity_ViewBinding(final FirmwareUpdateActivity target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException quoting the description when the id is
        // absent, and castView throws when the view has another type, so the layout must hold
        // every id with the right type.
        target.updateView = Utils.findRequiredViewAsType(source, R.id.fw_update_update_view, "field 'updateView'", UpdateViewInSetting.class);

        target.updateLayout = Utils.castView(Utils.findRequiredView(source, R.id.fw_update_layout, "field 'updateLayout'"), R.id.fw_update_layout, "field 'updateLayout'", FrameLayout.class);

        // One lookup serves both the field and the click listener.
        View view = Utils.findRequiredView(source, R.id.fw_update_tv, "field 'updateTv' and method 'updateOnclick'");
        target.updateTv = Utils.castView(view, R.id.fw_update_tv, "field 'updateTv'", TextView.class);
        updateTvView = view;
        view.setOnClickListener(new ActionClickListener(this.target, 19));

        target.updatingTv = Utils.castView(Utils.findRequiredView(source, R.id.fw_updating_tv, "field 'updatingTv'"), R.id.fw_updating_tv, "field 'updatingTv'", TextView.class);

        target.firmwareVersion = Utils.castView(Utils.findRequiredView(source, R.id.fw_update_version, "field 'firmwareVersion'"), R.id.fw_update_version, "field 'firmwareVersion'", TextView.class);

        target.newestVersion = Utils.castView(Utils.findRequiredView(source, R.id.fw_newest_version_tv, "field 'newestVersion'"), R.id.fw_newest_version_tv, "field 'newestVersion'", TextView.class);

        target.logTv = Utils.castView(Utils.findRequiredView(source, R.id.fw_update_log, "field 'logTv'"), R.id.fw_update_log, "field 'logTv'", TextView.class);

        target.tipsTv = Utils.castView(Utils.findRequiredView(source, R.id.fw_update_tips, "field 'tipsTv'"), R.id.fw_update_tips, "field 'tipsTv'", TextView.class);
    }

    @Override
    public final void unbind() {
        FirmwareUpdateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the layout's views.
        target.updateView = null;
        target.updateLayout = null;
        target.updateTv = null;
        target.updatingTv = null;
        target.firmwareVersion = null;
        target.newestVersion = null;
        target.logTv = null;
        target.tipsTv = null;

        updateTvView.setOnClickListener(null);
        updateTvView = null;

    }
}
