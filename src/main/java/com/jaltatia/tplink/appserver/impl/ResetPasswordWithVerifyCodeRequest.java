/*
 * Holds an email, a new password and a verification code as public fields with plain getters and
 * setters, and getMethod reports the name "resetPasswordWithVerifyCode" to the AppServerRequest
 * base.
 */
package com.jaltatia.tplink.appserver.impl;

public class ResetPasswordWithVerifyCodeRequest extends AppServerRequest {
    public String email;
    public String password;
    public String verifyCode;

    public String getEmail() {
        return email;
    }

    @Override
    public String getMethod() {
        return "resetPasswordWithVerifyCode";
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Returns null instead of a path string, so this request supplies no v2 path, unlike the
     * classes that return a fixed /api/v2 path.
     */
    @Override
    public String getPathV2() {
        return null;
    }
}
