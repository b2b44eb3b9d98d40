/*
 * Changes an account password by sending the email together with the old and new passwords.
 * Nothing here compares the two passwords or checks them.
 */
package com.jaltatia.tplink.appserver.impl;

public class ModifyCloudPasswordRequest extends AppServerRequest {
    public String email;
    /**
     * Both passwords sit in public fields as plain strings, readable by any code that holds the
     * request.
     */
    public String oldPassword;
    public String newPassword;

    public String getEmail() {
        return this.email;
    }

    @Override
    public String getMethod() {
        return "modifyCloudPassword";
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    public String getOldPassword() {
        return this.oldPassword;
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/modifyCloudPassword";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
