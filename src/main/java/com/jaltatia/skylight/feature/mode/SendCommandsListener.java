/*
 * Callbacks reporting progress of sending mode commands: device count, per-device start and
 * finish, the mode sent, and completion.
 */
package com.jaltatia.skylight.feature.mode;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.mode.config.DeviceModeType;

public interface SendCommandsListener {
	void onDeviceCommandFinish(DeviceContext deviceContext);

	void onDeviceCommandStart(DeviceContext deviceContext);

	void onDeviceCount(int count);

	void onModeSent(DeviceModeType deviceModeType);

	void onCommandsCompleted();
}
