/*
 * Request for a verification code, carrying an email and an action string.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetVerifyCodeRequest extends AppServerRequest {
    public String email;
    public String action;

    public String getAction() {
        return this.action;
    }

    public String getEmail() {
        return this.email;
    }

    @Override
    public String getMethod() {
        return "getVerifyCode";
    }

    /**
     * Has no v2 path: it returns null, so only the method name identifies the call.
     */
    @Override
    public String getPathV2() {
        return null;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
