/*
 * Holds a phone registration backed by a verification code: phone, country and country code,
 * nickname, password and the code itself, all strings that stay null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class RegisterWithVerifyCodeReq {
    private String cloudPassword;
    private String country;
    private String countryCode;
    private String nickname;
    private String phone;
    /**
     * Kept as a String, so any leading zeros of the code are not lost.
     */
    private String verifyCode;

    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
