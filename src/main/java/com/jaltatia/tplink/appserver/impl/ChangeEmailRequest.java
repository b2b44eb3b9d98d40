/*
 * Request bean for the changeEmail call, carrying the current email, the new email and the
 * password.
 */
package com.jaltatia.tplink.appserver.impl;

public class ChangeEmailRequest extends AppServerRequest {
    public String email;
    public String newEmail;
    public String password;

    public String getEmail() {
        return email;
    }

    @Override
    public String getMethod() {
        return "changeEmail";
    }

    /**
     * No v2 path, so isAccountApi in AppServerRequest returns false for this request.
     */
    @Override
    public String getPathV2() {
        return null;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
