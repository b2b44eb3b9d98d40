/*
 * Request bean that looks up service URLs either by account id or by cloud user name, together
 * with a list of service ids.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.List;

public class GetAppServiceUrlListRequest extends AppServerRequest {
    public String cloudUserName;
    public String accountId;
    /**
     * Raw List; the accessors view it as List<String> with no element check.
     */
    public List serviceIds;

    public String getAccountId() {
        return accountId;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    /**
     * Method name and path both switch on accountId alone: any non-null id, even an empty string,
     * selects the ById variant, while null selects the ByCloudUserName variant; cloudUserName
     * never affects the choice.
     */
    @Override
    public String getMethod() {
        if (this.accountId != null) {
            return "getAppServiceUrlById";
        }
        return "getAppServiceUrlByCloudUserName";
    }

    @Override
    public String getPathV2() {
        if (this.accountId != null) {
            return "/api/v2/common/getAppServiceUrlById";
        }
        return "/api/v2/common/getAppServiceUrlByCloudUserName";
    }

    public List<String> getServiceIds() {
        return serviceIds;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setServiceIds(List<String> serviceIds) {
        this.serviceIds = serviceIds;
    }
}
