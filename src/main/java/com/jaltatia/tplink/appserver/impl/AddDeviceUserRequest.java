/*
 * Request bean for the addDeviceUser call, naming a device by id together with an owner email and
 * a user email. Its v2 path lies under "/common/", so the inherited isAccountApi check returns
 * false.
 */
package com.jaltatia.tplink.appserver.impl;

public class AddDeviceUserRequest extends AppServerRequest {
    public String ownerEmail;
    public String userEmail;
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getMethod() {
        return "addDeviceUser";
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    /**
     * The method name and the path are constants; the setters change only the three payload
     * fields.
     */
    @Override
    public String getPathV2() {
        return "/api/v2/common/addDeviceUser";
    }

    public String getUserEmail() {
        return userEmail;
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
