/*
 * A request pairing a cloud user name with an action string. Neither value is validated here, so
 * any action string is stored as is.
 */
package com.jaltatia.tplink.appserver.internal;

class GetVerifyCodeReq {
    private String action;
    private String cloudUserName;

    public GetVerifyCodeReq() {
    }

    public String getAction() {
        return action;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }
}
