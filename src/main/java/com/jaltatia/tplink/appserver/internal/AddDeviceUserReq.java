/*
 * Request body that names a device plus two accounts, the owner and the user to add. All three
 * setters store the strings they receive as given, including null, and nothing in this class
 * checks that the two accounts differ.
 */
package com.jaltatia.tplink.appserver.internal;

class AddDeviceUserReq {
    private String deviceId;
    private String ownerAccount;
    private String userAccount;

    public AddDeviceUserReq() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public String getUserAccount() {
        return userAccount;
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
}
