/*
 * Request for the getResetPasswordEmail call, carrying the account email and a locale. Its route
 * sits under /api/v2/account rather than /common.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetResetPasswordEmailRequest extends AppServerRequest {
    public String email;
    public String locale;

    public String getEmail() {
        return this.email;
    }

    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getMethod() {
        return "getResetPasswordEmail";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/getResetPasswordEmail";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
