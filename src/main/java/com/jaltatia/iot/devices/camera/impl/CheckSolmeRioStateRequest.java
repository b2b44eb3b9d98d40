/*
 * Request whose method name is checkSolmeRioState; it carries one terminal UUID string, set and
 * read through its accessors.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class CheckSolmeRioStateRequest extends Request {
    private String terminalUUID;

    @Override
    public String getMethod() {
        return "checkSolmeRioState";
    }

    public String getTerminalUUID() {
        return terminalUUID;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }
}
