/*
 * Holds the device type and protocol of a device-list query; each stays null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class GetDeviceListReq {
    private String deviceType;
    private String protocol;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
