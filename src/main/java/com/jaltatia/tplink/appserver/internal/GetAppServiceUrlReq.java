/*
 * Request for service URLs with an account id, the cloud user name and a list of service ids;
 * setServiceIds stores the list reference as given.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class GetAppServiceUrlReq {
    private String accountId;
    private String cloudUserName;
    private List<String> serviceIds;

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
