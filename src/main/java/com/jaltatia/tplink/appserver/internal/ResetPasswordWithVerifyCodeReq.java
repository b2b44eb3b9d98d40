/*
 * Holds a password reset backed by a verification code: cloudUserName, cloudPassword and the code,
 * each a String that stays null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class ResetPasswordWithVerifyCodeReq {
    private String cloudPassword;
    private String cloudUserName;
    private String verifyCode;

    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
