/*
 * Carries an app type, a cloud user name, a feature info string and a token for the method
 * "uploadAppConfigInfo". getPathV2 returns null. Each field is a public String with a plain getter
 * and setter.
 */
package com.jaltatia.tplink.appserver.impl;

public class UploadAppConfigInfoRequest extends AppServerRequest {
    public String appType;
    public String cloudUserName;
    public String featureInfo;
    /**
     * Kept as its own field, separate from any value the AppServerRequest base may hold.
     */
    public String token;

    public String getAppType() {
        return appType;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public String getFeatureInfo() {
        return featureInfo;
    }

    @Override
    public String getMethod() {
        return "uploadAppConfigInfo";
    }

    public String getToken() {
        return token;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setFeatureInfo(String featureInfo) {
        this.featureInfo = featureInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Null, so unlike the common requests no v2 path is supplied for this method.
     */
    @Override
    public String getPathV2() {
        return null;
    }
}
