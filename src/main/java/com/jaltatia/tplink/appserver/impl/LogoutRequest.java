/*
 * Logs out the account named by email, using the /api/v2/account/logout route.
 */
package com.jaltatia.tplink.appserver.impl;

public class LogoutRequest extends AppServerRequest {
    public String email;

    public String getEmail() {
        return this.email;
    }

    @Override
    public String getMethod() {
        return "logout";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/logout";
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
