/*
 * Account error inside the authentication exception hierarchy: each constructor passes the
 * caller's code, message and cause straight to AuthenticationException, so handlers for that type
 * also catch this one.
 */
package com.jaltatia.iot.exceptions;

import com.jaltatia.iot.authentication.exceptions.AuthenticationException;

public class AccountException extends AuthenticationException {
    public AccountException(Integer errorCode, String message) {
        super(errorCode, message);
    }

    public AccountException(Integer errorCode, String message, Exception cause) {
        super(errorCode, message, cause);
    }

    public AccountException(Integer errorCode, Exception cause) {
        super(errorCode, cause);
    }
}
