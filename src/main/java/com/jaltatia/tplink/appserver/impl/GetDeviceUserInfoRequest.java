/*
 * Request bean for getDeviceUserInfo, naming one device by id; the path is under "/common/", so
 * isAccountApi returns false.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetDeviceUserInfoRequest extends AppServerRequest {
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getMethod() {
        return "getDeviceUserInfo";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/getDeviceUserInfo";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
