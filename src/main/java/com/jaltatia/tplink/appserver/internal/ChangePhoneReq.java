/*
 * Request for changing an account's phone number. It carries the account's cloud user name and
 * password, the new phone with its country and country code, and the verification code. Every
 * field is set through a setter, and none is read in this class.
 */
package com.jaltatia.tplink.appserver.internal;

class ChangePhoneReq {
    private String cloudPassword;
    private String cloudUserName;
    private String country;
    private String countryCode;
    private String phone;
    private String verifyCode;

    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
