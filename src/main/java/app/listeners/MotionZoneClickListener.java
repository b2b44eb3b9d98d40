/*
 * Routes clicks on motion-zone controls to the zone-setting activity, one listener instance per
 * button, told apart by an action code.
 */
package app.listeners;

import android.view.View;

import com.jaltatia.skylight.feature.mode.motionDetect.MotionZoneSettingActivity;

import listener.SafeClickListener;

public final class MotionZoneClickListener extends SafeClickListener {

    public final int action;
    public final MotionZoneSettingActivity activity;

    public MotionZoneClickListener(MotionZoneSettingActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSafeClick(View view) {
        // 0 undoes, 1 finishes the activity, 2 clears the area; any other code selects the whole
        // area.
        switch (action) {
            case 0:
                activity.undo();
                break;
            case 1:
                activity.finishActivity();
                break;
            case 2:
                activity.clearArea();
                break;
            default:
                activity.selectAllArea();
                break;
        }
    }
}
