/*
 * Holds the email address and locale of a request for a password-reset email.
 */
package com.jaltatia.tplink.appserver.internal;

class GetResetPasswordEmailReq {
    private String email;
    private String locale;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
