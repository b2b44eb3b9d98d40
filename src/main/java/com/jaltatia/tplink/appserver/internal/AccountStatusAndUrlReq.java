/*
 * Holds the app type, cloud user name and region code of an account status and URL request; the
 * fields have setters and no getters.
 */
package com.jaltatia.tplink.appserver.internal;

class AccountStatusAndUrlReq {
    private String appType;
    private String cloudUserName;
    private String regionCode;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
