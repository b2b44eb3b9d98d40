/*
 * Request for the removeDeviceUser call, naming a device id, an owner email and a user email.
 */
package com.jaltatia.tplink.appserver.impl;

public class RemoveDeviceUserRequest extends AppServerRequest {
    public String deviceId;
    /**
     * Both emails are plain strings, so swapping ownerEmail and userEmail still compiles and goes
     * unnoticed here.
     */
    public String ownerEmail;
    public String userEmail;

    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getMethod() {
        return "removeDeviceUser";
    }

    public String getOwnerEmail() {
        return this.ownerEmail;
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/removeDeviceUser";
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
