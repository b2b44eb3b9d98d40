/*
 * Request for "bindCloud" holding a username and password as plain strings; both stay null until
 * set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class BindCloudRequest extends Request {
    private String username;
    private String password;

    @Override
    public String getMethod() {
        return "bindCloud";
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
