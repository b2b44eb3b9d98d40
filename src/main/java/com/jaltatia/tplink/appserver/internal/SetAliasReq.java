/*
 * Holds a device id and the alias to give that device.
 */
package com.jaltatia.tplink.appserver.internal;

class SetAliasReq {
    private String alias;
    private String deviceId;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
