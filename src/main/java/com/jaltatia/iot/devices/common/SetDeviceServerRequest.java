/*
 * Request for the setDeviceServer call. It carries a single deviceServer value as a string, and
 * getMethod supplies the call name.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetDeviceServerRequest extends Request {

    private String deviceServer;

    public String getDeviceServer() {
        return this.deviceServer;
    }

    @Override
    public String getMethod() {
        return "setDeviceServer";
    }

    public void setDeviceServer(String deviceServer) {
        this.deviceServer = deviceServer;
    }
}
