/*
 * Carries a device id and an email for the method "unbindDevice", with a fixed common v2 path.
 */
package com.jaltatia.tplink.appserver.impl;

public class UnbindDeviceRequest extends AppServerRequest {
    public String deviceId;
    /**
     * Set separately from deviceId; nothing here checks that either one is filled before the
     * request is used.
     */
    public String email;

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String getMethod() {
        return "unbindDevice";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/unbindDevice";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
