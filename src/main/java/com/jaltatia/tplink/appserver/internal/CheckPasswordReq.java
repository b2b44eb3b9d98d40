/*
 * Request pairing a cloud user name with a password to check; both are set through setters only.
 */
package com.jaltatia.tplink.appserver.internal;

class CheckPasswordReq {
    private String cloudPassword;
    private String cloudUserName;

    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }
}
