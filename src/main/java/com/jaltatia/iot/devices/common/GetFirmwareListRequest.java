/*
 * A request with no parameters whose getMethod returns "getFirmwareList".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetFirmwareListRequest extends Request {
    public String getMethod() {
        return "getFirmwareList";
    }
}
