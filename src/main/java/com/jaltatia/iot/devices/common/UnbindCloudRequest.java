/*
 * Request with method name unbindCloud that adds no parameters of its own.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class UnbindCloudRequest extends Request {
    @Override
    public String getMethod() {
        return "unbindCloud";
    }
}
