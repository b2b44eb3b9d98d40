/*
 * Request bean for getAppConfigInfo, sending a cloud user name and an app type. Its path lies
 * under "/common/", so isAccountApi returns false even though it names a cloud user.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetAppConfigInfoRequest extends AppServerRequest {
    public String cloudUserName;
    public String appType;

    public String getAppType() {
        return appType;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    @Override
    public String getMethod() {
        return "getAppConfigInfo";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/getAppConfigInfo";
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }
}
