package com.jaltatia.iot.devices.camera;

import com.jaltatia.iot.common.Request;

public class GetSoundThresholdAutoRequest extends Request {

    /**
     * Get the request method.
     *
     * @return A {@link String} value.
     */
    @Override
    public String getMethod() {
        // Fixed method name; this class adds no fields of its own.
        return "getThresholdAuto";
    }
}
