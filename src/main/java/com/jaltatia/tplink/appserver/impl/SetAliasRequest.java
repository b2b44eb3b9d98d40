/*
 * Carries a device id and the alias to give it; getMethod returns "setAlias" and getPathV2 returns
 * a fixed common v2 path.
 */
package com.jaltatia.tplink.appserver.impl;

public class SetAliasRequest extends AppServerRequest {
    public String alias;
    public String deviceId;

    public String getAlias() {
        return alias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getMethod() {
        return "setAlias";
    }

    /**
     * The path is a constant, so deviceId and alias are never placed in it and travel only in the
     * fields.
     */
    @Override
    public String getPathV2() {
        return "/api/v2/common/setAlias";
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
