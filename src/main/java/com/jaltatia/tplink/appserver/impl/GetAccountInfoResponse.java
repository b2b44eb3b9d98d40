/*
 * Response bean for getAccountInfo, holding the account id, email, user name and nickname, avatar
 * URL, country code, phone, registration time and a risk value. Each value is a public field with
 * a getter and setter, so callers can fill it either way.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetAccountInfoResponse extends AppServerResponse {
    public String accountId;
    public String email;
    public String username;
    public String nickname;
    public String avatarUrl;
    public String countryCode;
    /**
     * Primitive int, so it reads 0 when never set; this class gives its values no further meaning.
     */
    public int riskDetected;
    public String phone;
    /**
     * Held as a String; this class does not parse it into a time type.
     */
    public String regTime;

    public String getAccountId() {
        return accountId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegTime() {
        return regTime;
    }

    public int getRiskDetected() {
        return riskDetected;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setRiskDetected(int riskDetected) {
        this.riskDetected = riskDetected;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
