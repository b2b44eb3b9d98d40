/*
 * Request bean for the checkVerifyCode call, carrying an email, an action string and the code to
 * check.
 */
package com.jaltatia.tplink.appserver.impl;

public class CheckVerifyCodeRequest extends AppServerRequest {
    public String email;
    /**
     * Free-form String; this class places no limit on its value.
     */
    public String action;
    public String verifyCode;

    public String getAction() {
        return action;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String getMethod() {
        return "checkVerifyCode";
    }

    /**
     * No v2 path, so the inherited isAccountApi check returns false.
     */
    @Override
    public String getPathV2() {
        return null;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
