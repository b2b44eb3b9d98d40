/*
 * Holds an optional user context and an optional device context for one IoT call, and combines or
 * copies them. mergeFrom fills each missing part with a clone of the other's part, and otherwise
 * passes the other's part to that part's own mergeFrom. clone copies each non-null part through
 * its clone method. The setters and constructors cast the interface arguments to the concrete
 * classes, so any other implementation fails with ClassCastException.
 */
package com.jaltatia.iot.context;

import com.jaltatia.common.schema.Ignore;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.devices.DeviceContext;

@Ignore
public class IOTContextImpl implements IOTContext {
    private UserContextImpl userContext;
    private DeviceContextImpl deviceContext;

    public IOTContextImpl() {
    }

    /**
     * Mutates and returns this, so calls can be chained, and a null argument changes nothing.
     * Cloning the other's part when this one is missing gives this context its own object instead
     * of sharing the source's.
     */
    public IOTContextImpl mergeFrom(IOTContextImpl other) {
        if (other == null)
            return this;

        if (this.getUserContext() == null) {
            if (other.getUserContext() != null) {
                this.setUserContext(other.getUserContext().clone());
            }
        } else {
            // The other's user context may be null here, and UserContextImpl.mergeFrom returns
            // unchanged when given null.
            this.getUserContext().mergeFrom(other.getUserContext());
        }

        if (this.getDeviceContext() == null) {
            if (other.getDeviceContext() != null) {
                this.setDeviceContext(other.getDeviceContext().clone());
            }
        } else {
            this.getDeviceContext().mergeFrom(other.getDeviceContext());
        }

        return this;
    }

    public void setDeviceContext(DeviceContext deviceContext) {
        this.deviceContext = (DeviceContextImpl) deviceContext;
    }

    public void setUserContext(UserContext userContext) {
        this.userContext = (UserContextImpl) userContext;
    }

    public IOTContextImpl(UserContext userContext) {
        this.userContext = (UserContextImpl) userContext;
    }

    @Override
    public IOTContextImpl clone() {
        UserContextImpl userContextCopy = null;
        if (this.userContext != null) {
            userContextCopy = this.userContext.clone();
        }


        DeviceContextImpl deviceContextCopy = null;
        if (this.deviceContext != null) {
            deviceContextCopy = this.deviceContext.clone();
        }

        return new IOTContextImpl(userContextCopy, deviceContextCopy);
    }

    @Override
    public DeviceContextImpl getDeviceContext() {
        return this.deviceContext;
    }

    @Override
    public UserContextImpl getUserContext() {
        return this.userContext;
    }

    public IOTContextImpl(DeviceContext deviceContext) {
        this.deviceContext = (DeviceContextImpl) deviceContext;
    }

    public IOTContextImpl(UserContext userContext, DeviceContext deviceContext) {
        this.userContext = (UserContextImpl) userContext;
        this.deviceContext = (DeviceContextImpl) deviceContext;
    }
}
