/*
 * Unchecked configuration error; all three constructors pass the fixed ERROR_CODE to
 * IOTRuntimeException, together with whatever message and cause were given.
 */
package com.jaltatia.iot.exceptions;

public class ConfigurationException extends IOTRuntimeException {
    private static final int ERROR_CODE = -99009;

    public ConfigurationException(String message, Throwable cause) {
        super(ERROR_CODE, message, cause);
    }

    public ConfigurationException(Throwable cause) {
        super(ERROR_CODE, cause);
    }

    public ConfigurationException(String message) {
        super(ERROR_CODE, message);
    }
}
