/*
 * A request carrying only the cloud user name whose account status is queried; it has no other
 * fields.
 */
package com.jaltatia.tplink.appserver.internal;

class GetCloudAccountStatusReq {
    private String cloudUserName;

    public GetCloudAccountStatusReq() {
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }
}
