/*
 * Request holding a cloud user name, a verification code and an action value, each set by its own
 * setter and not read here.
 */
package com.jaltatia.tplink.appserver.internal;

class CheckVerifyCodeReq {
    private String action;
    private String cloudUserName;
    private String verifyCode;

    public void setAction(String action) {
        this.action = action;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
