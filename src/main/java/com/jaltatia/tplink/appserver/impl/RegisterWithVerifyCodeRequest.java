package com.jaltatia.tplink.appserver.impl;

/**
 * Uses phone and verifyCode, with no email field. phone, countryCode and country are separate
 * strings, and nothing checks that they agree.
 */
public class RegisterWithVerifyCodeRequest extends AppServerRequest {
    public String phone;
    public String countryCode;
    public String country;
    public String password;
    public String nickname;
    public String verifyCode;

    public String getCountry() {
        return this.country;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    @Override
    public String getMethod() {
        return "registerWithVerifyCode";
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setCountry(String str) {
        this.country = str;
    }

    public void setCountryCode(String str) {
        this.countryCode = str;
    }

    public void setNickname(String str) {
        this.nickname = str;
    }

    public void setPassword(String str) {
        this.password = str;
    }

    public void setPhone(String str) {
        this.phone = str;
    }

    public void setVerifyCode(String str) {
        this.verifyCode = str;
    }

    @Override
    public String getPathV2() {
        // Returns null, so this request has no v2 path.
        return null;
    }
}
