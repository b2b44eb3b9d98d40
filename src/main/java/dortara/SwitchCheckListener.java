/*
 * Reacts to a user flipping one of the activity's detect switches by marking the current device's
 * DetectState entry as changed and passing the new on or off value to the presenter for the
 * activity's deviceMac. The detectStates map must already hold an entry for that MAC, as built
 * when the device list arrives, or the lookup returns null and the call throws.
 */
package dortara;

import android.widget.CompoundButton;

import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaActivity;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaPresenter;
import com.jaltatia.skylight.feature.mode.dortaRa.DetectState;

/**
 * One listener per detect switch; switchType picks the field: 0 sound, 1 motion, 2 app notify, any
 * other value crying detection.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DortaRaActivity activity;
    public final int switchType;

    public SwitchCheckListener(DortaRaActivity dortaRaActivity, int switchType) {
        this.switchType = switchType;
        this.activity = dortaRaActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DetectState detectState;
        switch (this.switchType) {
            case 0:
                // Only presses count: a change made from code while the button is not pressed is
                // ignored, so setting a switch to the value read from the camera neither marks it
                // changed nor calls the presenter.
                if (buttonView.isPressed()) {
                    this.activity.updateSoundEditButton(isChecked);
                    Log.logError("DortaRa", "Sound checked change");
                    ((DetectState) this.activity.detectStates.get(this.activity.deviceMac)).soundDetectChanged = !((DetectState) this.activity.detectStates.get(this.activity.deviceMac)).soundDetectChanged;
                    if (isChecked) {
                        ((DortaRaPresenter) this.activity.presenter).setSoundDetectEnable(this.activity.deviceMac, true);
                        return;
                    } else {
                        ((DortaRaPresenter) this.activity.presenter).setSoundDetectEnable(this.activity.deviceMac, false);
                        return;
                    }
                }
                return;
            case 1:
                if (buttonView.isPressed()) {
                    // Sound and motion first update their edit button with the new value; app
                    // notify and crying detection have no edit button step.
                    this.activity.updateMotionEditButton(isChecked);
                    Log.logError("DortaRa", "Motion checked change");
                    ((DetectState) this.activity.detectStates.get(this.activity.deviceMac)).motionDetectChanged = !((DetectState) this.activity.detectStates.get(this.activity.deviceMac)).motionDetectChanged;
                    if (isChecked) {
                        ((DortaRaPresenter) this.activity.presenter).setMotionDetectEnable(this.activity.deviceMac, true);
                        return;
                    } else {
                        ((DortaRaPresenter) this.activity.presenter).setMotionDetectEnable(this.activity.deviceMac, false);
                        return;
                    }
                }
                return;
            case 2:
                if (buttonView.isPressed()) {
                    detectState = (DetectState) this.activity.detectStates.get(this.activity.deviceMac);
                    // XOR with true is the same toggle as the negation used by the other cases;
                    // the entry is then put back under the same MAC.
                    detectState.appNotifyChanged ^= true;
                    this.activity.detectStates.put(this.activity.deviceMac, detectState);
                    if (isChecked) {
                        ((DortaRaPresenter) this.activity.presenter).setAppNotifyEnable(this.activity.deviceMac, true);
                        return;
                    } else {
                        ((DortaRaPresenter) this.activity.presenter).setAppNotifyEnable(this.activity.deviceMac, false);
                        return;
                    }
                }
                return;
            default:
                if (buttonView.isPressed()) {
                    Log.logError("DortaRa", "cryDetect checked change");
                    ((DetectState) this.activity.detectStates.get(this.activity.deviceMac)).cryDetectChanged = !((DetectState) this.activity.detectStates.get(this.activity.deviceMac)).cryDetectChanged;
                    if (isChecked) {
                        ((DortaRaPresenter) this.activity.presenter).setCryDetectEnable(this.activity.deviceMac, true);
                        return;
                    } else {
                        ((DortaRaPresenter) this.activity.presenter).setCryDetectEnable(this.activity.deviceMac, false);
                        return;
                    }
                }
                return;
        }
    }
}
