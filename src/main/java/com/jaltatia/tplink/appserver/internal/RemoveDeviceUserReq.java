/*
 * Mutable bean of three string fields (device id and two account strings), each with a plain
 * getter and setter. No setter checks its input, so null or empty values pass through unchanged,
 * and the two account fields are separate and independent of each other.
 */
package com.jaltatia.tplink.appserver.internal;

class RemoveDeviceUserReq {
    private String deviceId;
    private String ownerAccount;
    private String userAccount;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getOwnerAccount() {
        return this.ownerAccount;
    }

    public String getUserAccount() {
        return this.userAccount;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public RemoveDeviceUserReq() {
    }
}
