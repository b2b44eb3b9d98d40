/*
 * Reacts to the user moving the schedule radio group between the always option and the scheduled
 * one, toggling a per-device change flag and passing the chosen schedule state to the presenter
 * and the edit button.
 */
package com.jaltatia.skylight.feature.mode.dortaRa;

import android.widget.RadioGroup;

import com.jaltatia.skylight.common.utils.Log;

public final class DortaRaScheduleCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final DortaRaActivity activity;

    public DortaRaScheduleCheckListener(DortaRaActivity activity) {
        this.activity = activity;
    }

    /**
     * detectStates must already hold an entry for deviceMac, or reading scheduleEnableChanged throws.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only react to changes made by the user pressing one of the buttons
        if (activity.alwaysRb.isPressed() || activity.asScheduledRb.isPressed()) {
            // Toggled rather than set, so two changes in a row leave the flag where it started.
            activity.detectStates.get(activity.deviceMac).scheduleEnableChanged = !activity.detectStates.get(activity.deviceMac).scheduleEnableChanged;
            Log.logError("DortaRaS", "Schedule checked change" + activity.detectStates.get(activity.deviceMac).scheduleEnableChanged);
            // The always button turns the schedule off; any other checked id passes true to both
            // the presenter and the edit button.
            if (checkedId == activity.alwaysRb.getId()) {
                activity.presenter.setScheduleEnable(activity.deviceMac, false);
                activity.updateScheduleEditButton(false);
            } else {
                activity.presenter.setScheduleEnable(activity.deviceMac, true);
                activity.updateScheduleEditButton(true);
            }
        }
    }
}
