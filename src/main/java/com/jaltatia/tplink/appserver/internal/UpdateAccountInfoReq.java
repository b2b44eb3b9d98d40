/*
 * Mutable bean of three string fields (cloud user name, country code and nickname), each with a
 * plain getter and setter. No setter checks its input, so any field stays null until set and keeps
 * whatever value it is given.
 */
package com.jaltatia.tplink.appserver.internal;

class UpdateAccountInfoReq {
    private String cloudUserName;
    private String countryCode;
    private String nickname;

    public String getCloudUserName() {
        return this.cloudUserName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public UpdateAccountInfoReq() {
    }
}
