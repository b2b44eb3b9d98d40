/*
 * Event object carrying one integer error code, set through the setter after construction.
 */
package com.jaltatia.skylight.common.event;

public class CloudDiscoveryUrlFormatEvent {
    public int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
