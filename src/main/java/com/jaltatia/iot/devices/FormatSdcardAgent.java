/*
 * Operations to start a format of a device's SD card and read back its format state, plus an int
 * interval for repeated state reads.
 */
package com.jaltatia.iot.devices;

import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateResponse;
import com.jaltatia.iot.devices.common.SetSdcardFormatResponse;

public interface FormatSdcardAgent {

    IOTResponse<SetSdcardFormatResponse> formatSdcard();

    GetSdcardFormatStateResponse getSdcardFormatState();

    int getSdcardFormatStateInterval();
}
