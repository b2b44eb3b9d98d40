/*
 * Request bean for getDeviceInfo, naming one device by id; its path is under "/common/", so
 * isAccountApi is false.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetDeviceInfoRequest extends AppServerRequest {
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getMethod() {
        return "getDeviceInfo";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/getDeviceInfo";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
