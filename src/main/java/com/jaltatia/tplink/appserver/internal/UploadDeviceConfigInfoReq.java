/*
 * Public mutable bean of four string fields (cloud user name, device id, feature info and token),
 * each with a plain getter and setter. It declares no constructor, so the implicit public
 * no-argument one applies. No setter checks its input, so any field stays null until set, and the
 * values are stored exactly as given.
 */
package com.jaltatia.tplink.appserver.internal;

public class UploadDeviceConfigInfoReq {

    private String cloudUserName;
    private String deviceId;
    private String featureInfo;
    private String token;

    public String getCloudUserName() {
        return this.cloudUserName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFeatureInfo() {
        return this.featureInfo;
    }

    public String getToken() {
        return this.token;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFeatureInfo(String featureInfo) {
        this.featureInfo = featureInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
