/*
 * Response with a value string, a token string and a boxed enable flag. enable can be null, so
 * unboxing it into a boolean without a check throws NullPointerException.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetBuildInPatrolResponse extends Response {
    private String value;
    private Boolean enable;
    private String token;

    public Boolean getEnable() {
        return enable;
    }

    public String getToken() {
        return token;
    }

    public String getValue() {
        return value;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
