/*
 * Request carrying the app type and the cloud user name for fetching app configuration, both set
 * through setters.
 */
package com.jaltatia.tplink.appserver.internal;

class GetAppConfigInfoReq {
    private String appType;
    private String cloudUserName;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }
}
