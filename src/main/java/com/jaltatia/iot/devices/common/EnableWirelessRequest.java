/*
 * Parameterless request whose method name is enableWireless.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class EnableWirelessRequest extends Request {
    @Override
    public String getMethod() {
        return "enableWireless";
    }
}
