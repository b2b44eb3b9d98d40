/*
 * Phone-based registration request carrying a phone number, country code, country, password,
 * nickname and a verification code. Unlike RegisterRequest, it has no email, locale or MFA fields.
 * Its getPathV2 returns null, so only the method name registerWithVerifyCode identifies the call.
 */
package com.jaltatia.tplink.appserver.impl;

public class RegisterWithVerifyCodeRequest extends AppServerRequest {
    public String phone;
    /**
     * countryCode and country are separate strings, and nothing here checks that they agree.
     */
    public String countryCode;
    public String country;
    public String password;
    public String nickname;
    /**
     * Kept as a String, so a code with leading zeros keeps its exact digits.
     */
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

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String getPathV2() {
        return null;
    }
}
