/*
 * Request for the resendRegEmail call, carrying an email address and a locale, sent to
 * /api/v2/account/resendRegEmail. Both fields are plain strings with no checks.
 */
package com.jaltatia.tplink.appserver.impl;

public class ResendRegEmailRequest extends AppServerRequest {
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
        return "resendRegEmail";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/resendRegEmail";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
