/*
 * Saves an SmtpState as the notification setting of one device mode through the
 * DeviceModeConfigManager instance. Each call builds a fresh ModeConfig that holds only the chosen
 * mode's notification. How that config combines with stored values is decided by saveModeConfig.
 */
package app.smtp;

import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.mode.config.AwayMode;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.HomeMode;
import com.jaltatia.mode.config.ModeConfig;
import com.jaltatia.mode.config.Notification;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.feature.base.BasePresenter;

public final class SmtpModePresenter extends BasePresenter {
    public static void saveNotification(String deviceId, DeviceModeType deviceModeType, SmtpState smtpState) {
        DeviceModeConfigManager deviceModeConfigManager = DeviceModeConfigManager.getInstance();
        ModeConfig modeConfig = new ModeConfig();
        Notification notification = new Notification();
        notification.setSmtpState(smtpState);
        if (DeviceModeType.HOME_MODE == deviceModeType) {
            HomeMode homeMode = new HomeMode();
            homeMode.setNotification(notification);
            modeConfig.setHomeMode(homeMode);
            deviceModeConfigManager.saveModeConfig(deviceId, modeConfig);
        } else if (DeviceModeType.AWAY_MODE == deviceModeType) {
            AwayMode awayMode = new AwayMode();
            awayMode.setNotification(notification);
            modeConfig.setAwayMode(awayMode);
            deviceModeConfigManager.saveModeConfig(deviceId, modeConfig);
        }
    }
}
