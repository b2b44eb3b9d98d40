/*
 * Carries a device id together with the old and new owner emails for the method
 * "transferDeviceOwnership". getPathV2 returns a fixed common v2 path.
 */
package com.jaltatia.tplink.appserver.impl;

public class TransferDeviceOwnershipRequest extends AppServerRequest {
    public String deviceId;
    /**
     * Each email is set on its own; nothing here checks that they differ or that either is
     * non-null.
     */
    public String newOwnerEmail;
    public String oldOwnerEmail;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getMethod() {
        return "transferDeviceOwnership";
    }

    public String getNewOwnerEmail() {
        return newOwnerEmail;
    }

    public String getOldOwnerEmail() {
        return oldOwnerEmail;
    }

    /**
     * Constant path, so the device id and both emails stay only in the fields.
     */
    @Override
    public String getPathV2() {
        return "/api/v2/common/transferDeviceOwnership";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNewOwnerEmail(String newOwnerEmail) {
        this.newOwnerEmail = newOwnerEmail;
    }

    public void setOldOwnerEmail(String oldOwnerEmail) {
        this.oldOwnerEmail = oldOwnerEmail;
    }
}
