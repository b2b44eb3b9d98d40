/*
 * Request that names the "setBuildInPatrol" call and carries a value string, a token string and an
 * x, y pair of boxed Integers. Any field left unset stays null.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetBuildInPatrolRequest extends Request {
    private String value;
    private String token;
    private Integer x;
    private Integer y;

    /**
     * The method name is fixed and does not depend on value, token or the coordinates.
     */
    @Override
    public String getMethod() {
        return "setBuildInPatrol";
    }

    public String getToken() {
        return token;
    }

    public String getValue() {
        return value;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public void setY(Integer y) {
        this.y = y;
    }
}
