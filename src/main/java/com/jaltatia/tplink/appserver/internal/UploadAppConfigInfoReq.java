/*
 * Holds an upload of app config: app type, cloud user name, token and featureInfo as a single
 * string; each stays null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class UploadAppConfigInfoReq {
    private String appType;
    private String cloudUserName;
    private String featureInfo;
    private String token;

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
}
