/*
 * A request holding only the cloud user name whose account information is asked for, null until
 * set.
 */
package com.jaltatia.tplink.appserver.internal;

class GetAccountInfoReq {
    private String cloudUserName;

    public GetAccountInfoReq() {
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }
}
