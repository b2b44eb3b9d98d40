package com.jaltatia.skylight.common.db.model;

/**
 * Stored in NOTIFICATION_INFO: the devices whose notifications an account subscribes to, ids joined by ":".
 */
public class NotificationInfo {
    private String account;
    private String deviceIds;

    public NotificationInfo(String account, String deviceIds) {
        this.account = account;
        this.deviceIds = deviceIds;
    }

    public NotificationInfo() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }
}
