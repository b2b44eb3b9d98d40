/*
 * Operations for a firmware upgrade: download, flash, and check the result against a device
 * context, plus download progress and default flash and reboot times in seconds.
 */
package com.jaltatia.iot.devices;

import com.jaltatia.iot.devices.common.FirmwareDownloadProgress;
import com.jaltatia.iot.devices.common.UpdateFwResponse;

public interface FirmwareUpgradeAgent {

    UpdateFwResponse downloadFirmware();

    void flashFirmware();

    boolean checkFirmwareUpgradeResult(DeviceContext deviceContext);

    FirmwareDownloadProgress getFirmwareDownloadProgress();

    Integer getDefaultFlashFirmwareTimeInSeconds();

    Integer getDefaultRebootTimeInSeconds();
}
