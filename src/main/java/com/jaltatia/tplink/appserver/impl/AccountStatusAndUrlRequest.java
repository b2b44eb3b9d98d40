/*
 * Request bean for the getAccountStatusAndUrl call, carrying a cloud user name, an app type and a
 * region code in public fields with plain accessors. Its v2 path contains "/account/", so the
 * isAccountApi check inherited from AppServerRequest returns true for it.
 */
package com.jaltatia.tplink.appserver.impl;

public class AccountStatusAndUrlRequest extends AppServerRequest {
    public String cloudUserName;
    public String appType;
    public String regionCode;

    public String getAppType() {
        return appType;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    @Override
    public String getMethod() {
        return "getAccountStatusAndUrl";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/getAccountStatusAndUrl";
    }

    public String getRegionCode() {
        return regionCode;
    }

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
