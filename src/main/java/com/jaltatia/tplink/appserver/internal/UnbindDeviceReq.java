/*
 * Holds the device id and the cloud user name of an unbind request.
 */
package com.jaltatia.tplink.appserver.internal;

class UnbindDeviceReq {
    private String cloudUserName;
    private String deviceId;

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
