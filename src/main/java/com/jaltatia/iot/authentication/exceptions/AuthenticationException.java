/*
 * An unchecked error for authentication failures that carries an integer code. Each constructor
 * passes its arguments unchanged to IOTRuntimeException.
 */
package com.jaltatia.iot.authentication.exceptions;

import com.jaltatia.iot.exceptions.IOTRuntimeException;

public class AuthenticationException extends IOTRuntimeException {
    public AuthenticationException(Integer code, String message, Throwable cause) {
        super(code, message, cause);
    }

    public AuthenticationException(Integer code, Throwable cause) {
        super(code, cause);
    }

    public AuthenticationException(Integer code, String message) {
        super(code, message);
    }
}
