/*
 * Wraps one device context, stored as the concrete DeviceContextImpl but exposed through the
 * DeviceContext interface.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;

public class GetDeviceContextResponse extends Response {
    private DeviceContextImpl deviceContext;

    public DeviceContext getDeviceContext() {
        return this.deviceContext;
    }

    /**
     * The cast throws ClassCastException for any other DeviceContext implementation, while null
     * passes through.
     */
    public void setDeviceContext(DeviceContext context) {
        this.deviceContext = (DeviceContextImpl) context;
    }
}
