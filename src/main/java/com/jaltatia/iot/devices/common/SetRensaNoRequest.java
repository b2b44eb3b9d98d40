/*
 * Request named setRensaNo that carries a username with an old and a new password. The three
 * fields are plain strings stored as given. Nothing here encodes them or checks that old and new
 * differ, so any such step belongs to the caller.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetRensaNoRequest extends Request {
    private String username;
    private String oldPassword;
    private String newPassword;

    @Override
    public String getMethod() {
        return "setRensaNo";
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getUsername() {
        return username;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
