/*
 * Request holding only the cloud user name for an email change.
 */
package com.jaltatia.tplink.appserver.internal;

class ChangeEmailReq {
    private String cloudUserName;

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }
}
