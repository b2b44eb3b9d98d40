/*
 * Parameterless request whose method name is disableWireless.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class DisableWirelessRequest extends Request {
    @Override
    public String getMethod(){
        return "disableWireless";
    }
}
