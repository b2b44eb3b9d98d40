/*
 * Saves the state of one mode-screen switch into the device's stored mode configuration. The type
 * given at construction picks the setting, and each change builds a fresh ModeConfig that holds
 * only that value, placed under home or away mode according to the activity's current modeType.
 * The motion and sound cases also enable or disable their edit controls on the activity before
 * saving. Nothing is saved when modeType is neither HOME_MODE nor AWAY_MODE.
 */
package devicecallback;

import android.widget.CompoundButton;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.mode.config.AwayMode;
import com.jaltatia.mode.config.CryDetect;
import com.jaltatia.mode.config.Detect;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.HomeMode;
import com.jaltatia.mode.config.ModeConfig;
import com.jaltatia.mode.config.MotionDetect;
import com.jaltatia.mode.config.Notification;
import com.jaltatia.mode.config.SoundDetect;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.feature.mode.ModeActivity;

public final class ModeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the setting: 0 motion detect, 1 sound detect, 2 cry detect, and any other value app
     * notification.
     */
    public final int type;
    public final ModeActivity activity;

    public ModeCheckedListener(ModeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.type) {
            case 0: {
                int i = ModeActivity.defaultValue;
                // The motion edit controls follow the switch before anything is saved, so they
                // change even when the mode is neither home nor away and no save happens.
                this.activity.setMotionEditEnabled(checked);
                DeviceModeType type = this.activity.modeType;
                DeviceModeConfigManager instance = DeviceModeConfigManager.getInstance();
                DeviceContext deviceContext = this.activity.deviceContext;
                ModeConfig config = new ModeConfig();
                MotionDetect motionDetectInfo = new MotionDetect();
                motionDetectInfo.setEnable(checked);
                // Only HOME_MODE and AWAY_MODE save. Any other modeType, including null, skips the
                // save without feedback.
                if (DeviceModeType.HOME_MODE == type) {
                    HomeMode homeMode = new HomeMode();
                    Detect detect = new Detect();
                    detect.setMotionDetect(motionDetectInfo);
                    homeMode.setDetect(detect);
                    config.setHomeMode(homeMode);
                    // The saved ModeConfig holds only this MotionDetect value under one mode, and
                    // the other mode and the other detect settings are left unset in it.
                    instance.saveModeConfig(deviceContext.getMacAddress(), config);
                } else if (DeviceModeType.AWAY_MODE == type) {
                    AwayMode awayMode = new AwayMode();
                    Detect detect = new Detect();
                    detect.setMotionDetect(motionDetectInfo);
                    awayMode.setDetect(detect);
                    config.setAwayMode(awayMode);
                    instance.saveModeConfig(deviceContext.getMacAddress(), config);
                }
                break;
            }
            case 1: {
                int i = ModeActivity.defaultValue;
                // Same pattern as the motion case, with the sound edit controls and a SoundDetect
                // value.
                this.activity.setSoundEditEnabled(checked);
                DeviceModeConfigManager deviceModeConfig = DeviceModeConfigManager.getInstance();
                DeviceContext deviceContext = this.activity.deviceContext;
                DeviceModeType modeType = this.activity.modeType;
                ModeConfig config = new ModeConfig();
                SoundDetect soundDetectInfo = new SoundDetect();
                soundDetectInfo.setEnable(checked);
                if (DeviceModeType.HOME_MODE == modeType) {
                    HomeMode homeMode = new HomeMode();
                    Detect detect = new Detect();
                    detect.setSoundDetect(soundDetectInfo);
                    homeMode.setDetect(detect);
                    config.setHomeMode(homeMode);
                    deviceModeConfig.saveModeConfig(deviceContext.getMacAddress(), config);
                } else {
                    if (DeviceModeType.AWAY_MODE == modeType) {
                        AwayMode awayMode = new AwayMode();
                        Detect detect = new Detect();
                        detect.setSoundDetect(soundDetectInfo);
                        awayMode.setDetect(detect);
                        config.setAwayMode(awayMode);
                        deviceModeConfig.saveModeConfig(deviceContext.getMacAddress(), config);
                    }
                }
                break;
            }
            // Cry detect has no edit controls to enable, so this case only saves.
            case 2: {
                DeviceModeConfigManager deviceModeConfig = DeviceModeConfigManager.getInstance();
                DeviceContext deviceContext = this.activity.deviceContext;
                DeviceModeType modeType = this.activity.modeType;
                ModeConfig config = new ModeConfig();
                CryDetect cryDetectInfo = new CryDetect();
                cryDetectInfo.setEnable(checked);
                if (DeviceModeType.HOME_MODE == modeType) {
                    HomeMode homeMode = new HomeMode();
                    Detect detect = new Detect();
                    detect.setCryDetect(cryDetectInfo);
                    homeMode.setDetect(detect);
                    config.setHomeMode(homeMode);
                    deviceModeConfig.saveModeConfig(deviceContext.getMacAddress(), config);
                } else {
                    if (DeviceModeType.AWAY_MODE == modeType) {
                        AwayMode awayMode = new AwayMode();
                        Detect detect = new Detect();
                        detect.setCryDetect(cryDetectInfo);
                        awayMode.setDetect(detect);
                        config.setAwayMode(awayMode);
                        deviceModeConfig.saveModeConfig(deviceContext.getMacAddress(), config);
                    }
                }
                break;
            }
            default: {
                DeviceModeConfigManager deviceModeConfig = DeviceModeConfigManager.getInstance();
                // This case keys the save by activity.macAddress, while the detect cases use
                // deviceContext.getMacAddress(). Toggles for one device land under the same key
                // only if both hold the same address.
                String macAddress = this.activity.macAddress;
                DeviceModeType managerType = this.activity.modeType;
                ModeConfig config = new ModeConfig();
                Notification notification = new Notification();
                notification.setAppNotification(checked);
                if (DeviceModeType.HOME_MODE == managerType) {
                    HomeMode homeMode = new HomeMode();
                    // The notification is set directly on the mode, not inside a Detect as the
                    // other three settings are.
                    homeMode.setNotification(notification);
                    config.setHomeMode(homeMode);
                    deviceModeConfig.saveModeConfig(macAddress, config);
                } else {
                    if (DeviceModeType.AWAY_MODE == managerType) {
                        AwayMode awayMode = new AwayMode();
                        awayMode.setNotification(notification);
                        config.setAwayMode(awayMode);
                        deviceModeConfig.saveModeConfig(macAddress, config);
                    }
                }
            }
        }
    }

}
