/*
 * Unchecked exception that carries a message and always reports the same fixed error code.
 */
package com.jaltatia.common.exceptions;

public class AssertionException extends RuntimeException {
    public AssertionException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return -99019;
    }
}
