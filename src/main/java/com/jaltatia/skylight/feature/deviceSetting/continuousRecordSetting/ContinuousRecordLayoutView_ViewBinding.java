/*
 * Binds ContinuousRecordLayoutView's checkbox by id when created, and clears that field on unbind.
 */
package com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

public class ContinuousRecordLayoutView_ViewBinding implements Unbinder {
    public ContinuousRecordLayoutView target;

    @UiThread
    public ContinuousRecordLayoutView_ViewBinding(ContinuousRecordLayoutView layoutView, View source) {
        this.target = layoutView;
        layoutView.continuousRecordCb = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_continuous_record_cb, "field 'continuousRecordCb'", CheckBox.class);
    }

    @Override
    public final void unbind() {
        ContinuousRecordLayoutView layoutView = this.target;
        if (layoutView == null) {
            // Unbinding twice throws instead of being ignored.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            layoutView.continuousRecordCb = null;
        }
    }
}
