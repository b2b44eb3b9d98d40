/*
 * Holds the one device id of a device-info query, null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class GetDeviceInfoReq {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
