/*
 * A request carrying an app type and a device token. Both are plain strings stored without checks
 * and null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class GetSubscribeMsgTypeReq {
    private String appType;
    private String deviceToken;

    public GetSubscribeMsgTypeReq() {
    }

    public String getAppType() {
        return appType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
