/*
 * Reacts to the OSD checkbox in OSDInfoActivity by showing or hiding the timestamp and custom-text
 * rows. When checked, it also pre-fills an empty text field with the device model name. It writes
 * to the activity's fields directly, so those views must already be bound and deviceContext must
 * be set.
 */
package com.jaltatia.skylight.feature.deviceSetting.osdInfo;

import android.view.View;
import android.widget.CompoundButton;

import org.apache.commons.lang.BooleanUtils;

public final class OsdCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OSDInfoActivity activity;

    public OsdCheckedChangeListener(OSDInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (BooleanUtils.isTrue(isChecked)) {
            activity.timeStampLayout.setVisibility(View.VISIBLE);
            activity.customizeLayout.setVisibility(View.VISIBLE);
            // An empty text is pre-filled with the device model name
            if (activity.customizeEditText.getText().toString().length() == 0) {
                activity.customizeEditText.setText(activity.deviceContext.getModel().toString());
                activity.customizeEditText.setSelection(activity.customizeEditText.getText().length());
            }
        } else {
            activity.timeStampLayout.setVisibility(View.GONE);
            activity.customizeLayout.setVisibility(View.GONE);
        }

    }
}
