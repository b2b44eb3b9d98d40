/*
 * Checked error with a fixed code, so callers must declare or handle it, unlike the unchecked
 * FirmwareUpgradeException.
 */
package com.jaltatia.iot.exceptions;

public class FirmwareUpgradeInProgressException extends IOTException {
    /**
     * The space after the minus sign makes no difference; the value is -99015.
     */
    public static final int ERROR_CODE = - 99015;

    public FirmwareUpgradeInProgressException(String message) {
        super(ERROR_CODE, message);
    }

    public FirmwareUpgradeInProgressException(String message, Exception cause) {
        super(ERROR_CODE, message, cause);
    }

    public FirmwareUpgradeInProgressException(Exception cause) {
        super(ERROR_CODE, cause);
    }
}
