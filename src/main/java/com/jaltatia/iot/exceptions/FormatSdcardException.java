/*
 * Unchecked SD card formatting error with the same shape as FirmwareUpgradeException: the public
 * ERROR_CODE by default, or a code the caller picks through the (int, String) constructor.
 */
package com.jaltatia.iot.exceptions;

public class FormatSdcardException extends IOTRuntimeException {
    public static final int ERROR_CODE = -99014;

    public FormatSdcardException(String message) {
        super(ERROR_CODE, message);
    }

    public FormatSdcardException(int errorCode	, String message) {
        super(errorCode, message);
    }

    public FormatSdcardException(String message, Exception cause) {
        super(ERROR_CODE, message, cause);
    }

    public FormatSdcardException(Exception cause) {
        super(ERROR_CODE, cause);
    }
}
