/*
 * Holds a device id with its old and new owner accounts for an ownership transfer; the three
 * strings are set separately and stay null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class TransferDeviceOwnershipReq {
    private String deviceId;
    private String newOwnerAccount;
    private String oldOwnerAccount;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNewOwnerAccount(String newOwnerAccount) {
        this.newOwnerAccount = newOwnerAccount;
    }

    public void setOldOwnerAccount(String oldOwnerAccount) {
        this.oldOwnerAccount = oldOwnerAccount;
    }
}
