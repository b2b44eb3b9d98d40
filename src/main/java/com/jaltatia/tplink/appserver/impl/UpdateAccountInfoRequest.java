/*
 * Carries a country code, email and nickname for the method "updateAccountInfo". getPathV2 returns
 * a path under /api/v2/account. All three are public Strings with plain accessors.
 */
package com.jaltatia.tplink.appserver.impl;

public class UpdateAccountInfoRequest extends AppServerRequest {
    /**
     * Fields left unset stay null; nothing here tells an omitted value apart from one cleared on
     * purpose.
     */
    public String countryCode;
    public String email;
    public String nickname;

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String getMethod() {
        return "updateAccountInfo";
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/updateAccountInfo";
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
}
