/*
 * Carries a cloud user name, device id, feature info string and token for the method
 * "uploadDeviceConfigInfo". It has the same cloudUserName, featureInfo and token fields as
 * UploadAppConfigInfoRequest, with deviceId where that class has appType.
 */
package com.jaltatia.tplink.appserver.impl;

public class UploadDeviceConfigInfoRequest extends AppServerRequest {
    /**
     * All four fields are public Strings that stay null until set.
     */
    public String cloudUserName;
    public String deviceId;
    public String featureInfo;
    public String token;

    public String getCloudUserName() {
        return cloudUserName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFeatureInfo() {
        return featureInfo;
    }

    @Override
    public String getMethod() {
        return "uploadDeviceConfigInfo";
    }

    public String getToken() {
        return token;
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
