/*
 * Declares an interface whose implementations supply a UserContext and a DeviceContext.
 */
package com.jaltatia.iot;

import com.jaltatia.iot.devices.DeviceContext;

public interface IOTContext {

    /**
     * Get UserContext
     */
    public UserContext getUserContext();

    /**
     * Get IOT DeviceContext
     */
    public DeviceContext getDeviceContext();
}
