/*
 * Holds the one device id of a device-user-info query, null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class GetDeviceUserInfoReq {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
