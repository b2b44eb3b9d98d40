/*
 * Fieldless request whose method name is getModuleNames, without the word System.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class GetSystemModuleNamesRequest extends Request {
    @Override
    public String getMethod() {
        return "getModuleNames";
    }
}
