/*
 * Result of an account info request: the account id, username, nickname, email, phone with country
 * code, avatar URL and registration time as strings, and riskDetected as an int. There are no
 * setters, so every field stays null or 0 until it is filled.
 */
package com.jaltatia.tplink.appserver.internal;

class GetAccountInfoRes {
    private String accountId;
    private String avatarUrl;
    private String countryCode;
    private String email;
    private String nickname;
    private String phone;
    private String regTime;
    private int riskDetected;
    private String username;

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
}
