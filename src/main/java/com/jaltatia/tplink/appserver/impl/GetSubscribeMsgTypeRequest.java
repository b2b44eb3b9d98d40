/*
 * Asks for the subscribed message types for an app type and a device token, both plain strings.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetSubscribeMsgTypeRequest extends AppServerRequest {
    public String appType;
    public String deviceToken;

    public String getAppType() {
        return this.appType;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    @Override
    public String getMethod() {
        return "getSubscribeMsgType";
    }

    /**
     * Unlike several requests here, this one returns a non-null v2 path, under /api/v2/common.
     */
    @Override
    public String getPathV2() {
        return "/api/v2/common/getSubscribeMsgType";
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
