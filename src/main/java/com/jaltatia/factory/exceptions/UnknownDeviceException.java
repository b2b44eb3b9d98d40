/*
 * A runtime exception that always carries the unknown-device-type error code. The three
 * constructors differ only in whether a message, a cause or both go to IOTRuntimeException.
 * DeviceFactory throws it when no device can be built.
 */
package com.jaltatia.factory.exceptions;

import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.exceptions.IOTRuntimeException;

/**
 * Custom exception for UnKnown Device.
 */
public class UnknownDeviceException extends IOTRuntimeException {
    
    public UnknownDeviceException(String message) {
        super(Integer.valueOf(ErrorConstants.IOT_UNKNOWN_DEVICE_TYPE), message);
    }
    
    public UnknownDeviceException(String message, Exception e) {
        super(Integer.valueOf(ErrorConstants.IOT_UNKNOWN_DEVICE_TYPE), message, e);
    }
    
    public UnknownDeviceException(Exception e) {
        super(Integer.valueOf(ErrorConstants.IOT_UNKNOWN_DEVICE_TYPE), e);
    }
    
}
