package com.jaltatia.skylight.feature.deviceSetting.osdInfo;

import android.widget.CompoundButton;

import org.apache.commons.lang.BooleanUtils;

/**
 * Shows or hides the time-stamp and custom-text rows with the OSD checkbox. It also fires on
 * programmatic setChecked calls.
 */
public final class OsdCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OSDInfoActivity activity;

    public OsdCheckedChangeListener(OSDInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (BooleanUtils.isTrue(isChecked)) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            activity.timeStampLayout.setVisibility(0);
            activity.customizeLayout.setVisibility(0);
            // An empty text is pre-filled with the device model name
            if (activity.customizeEditText.getText().toString().length() == 0) {
                activity.customizeEditText.setText(activity.deviceContext.getModel().toString());
                // Puts the cursor at the end of the pre-filled name.
                activity.customizeEditText.setSelection(activity.customizeEditText.getText().length());
            }
        } else {
            activity.timeStampLayout.setVisibility(8);
            activity.customizeLayout.setVisibility(8);
        }

    }
}
