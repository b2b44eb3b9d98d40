package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

/**
 * Parameterless request identified only by its method name, "getCloudInfo".
 */
public class GetCloudInfoRequest extends Request {
    public String getMethod() {
        return "getCloudInfo";
    }
}
