package com.jaltatia.factory.context;

import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;

/**
 * Has no fields, so instances carry no state.
 */
public class ContextFactory {

    /**
     * Either context may be null.
     */
    public static IOTContext createContext(UserContext userContext, DeviceContext deviceContext) {
        return new IOTContextImpl(userContext, deviceContext);
    }
}
