/*
 * Request bean for the checkPassword call, carrying an email and a password. Its v2 path contains
 * "/account/", so isAccountApi returns true for it.
 */
package com.jaltatia.tplink.appserver.impl;

public class CheckPasswordRequest extends AppServerRequest {
    public String email;
    public String password;

    public String getEmail() {
        return email;
    }

    @Override
    public String getMethod() {
        return "checkPassword";
    }

    /**
     * Shares the "/api/v2/account/" prefix with the account info and account status requests.
     */
    @Override
    public String getPathV2() {
        return "/api/v2/account/checkPassword";
    }

    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
