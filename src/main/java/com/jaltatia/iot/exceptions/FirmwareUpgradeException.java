/*
 * Unchecked firmware upgrade error. Three of its constructors apply the public ERROR_CODE; the
 * (int, String) overload lets the caller set a different code.
 */
package com.jaltatia.iot.exceptions;

public class FirmwareUpgradeException extends IOTRuntimeException {
    /**
     * Public, so callers can compare getErrorCode() against this value.
     */
    public static final int ERROR_CODE = -99014;

    public FirmwareUpgradeException(String message) {
        super(ERROR_CODE, message);
    }

    public FirmwareUpgradeException(int errorCode	, String message) {
        super(errorCode, message);
    }

    public FirmwareUpgradeException(String message, Exception cause) {
        super(ERROR_CODE, message, cause);
    }

    public FirmwareUpgradeException(Exception cause) {
        super(ERROR_CODE, cause);
    }
}
