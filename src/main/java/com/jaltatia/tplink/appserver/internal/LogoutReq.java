/*
 * A request naming the cloud user to log out; that string is its only state.
 */
package com.jaltatia.tplink.appserver.internal;

class LogoutReq {
    private String cloudUserName;

    public LogoutReq() {
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }
}
