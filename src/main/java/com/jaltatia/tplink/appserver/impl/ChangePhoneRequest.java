/*
 * Request bean for the changePhone call, carrying the account email and password together with a
 * new phone number, its country and country code, and a verification code. All six values are
 * public String fields with matching accessors.
 */
package com.jaltatia.tplink.appserver.impl;

public class ChangePhoneRequest extends AppServerRequest {
    public String email;
    public String country;
    public String phone;
    public String countryCode;
    public String password;
    /**
     * Sent together with the new phone number; nothing in this class checks its format.
     */
    public String verifyCode;

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String getMethod() {
        return "changePhone";
    }

    /**
     * Returns null, which makes the inherited isAccountApi check return false for this request.
     */
    @Override
    public String getPathV2() {
        return null;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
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
}
