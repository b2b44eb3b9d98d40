/*
 * Result of a login-type call. It holds an access token and a refresh token, profile fields,
 * several server URLs, and MFA data. Every field is public with a matching getter and setter, none
 * is checked, and any may be null. riskDetected is the only primitive and reads 0 unless set.
 * mfaProcessId and the Integer codes in supportedMFATypes line up with the mfaProcessId and
 * mfaType fields of LoginMFACodeRequest, which the caller fills by hand.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.List;

public class LoginResponse extends AppServerResponse {
    /**
     * Access token; RefreshTokenResponse returns a token field with the same name.
     */
    public String token;
    public String email;
    public String username;
    public String phone;
    public String nickname;
    public String regTime;
    /**
     * A plain string; it matches the refreshToken field that RefreshTokenRequest sends.
     */
    public String refreshToken;
    public String avatarUrl;
    public String regionCode;
    /**
     * appServerUrl, accountApiUrl and appServerUrlV2 are three separate fields, so code that
     * chooses a server must read the right one.
     */
    public String appServerUrl;
    public String accountApiUrl;
    public String appServerUrlV2;
    /**
     * A String here, unlike the numeric status fields in other responses, so it must be compared
     * as text.
     */
    public String errorCode;
    public String mfaProcessId;
    public String mfaEmail;
    /**
     * Declared without a type argument while the getter and setter use List<Integer>; the list is
     * stored and returned by reference.
     */
    public List supportedMFATypes;
    /**
     * A primitive int, so it is 0 unless set; this class defines no meaning for other values.
     */
    public int riskDetected;

    public String getAccountApiUrl() {
        return this.accountApiUrl;
    }

    public String getAppServerUrl() {
        return this.appServerUrl;
    }

    public String getAppServerUrlV2() {
        return this.appServerUrlV2;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getEmail() {
        return this.email;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getMfaEmail() {
        return this.mfaEmail;
    }

    public String getMfaProcessId() {
        return this.mfaProcessId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getRegTime() {
        return this.regTime;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public int getRiskDetected() {
        return this.riskDetected;
    }

    public List<Integer> getSupportedMFATypes() {
        return this.supportedMFATypes;
    }

    public String getToken() {
        return this.token;
    }

    public String getUsername() {
        return this.username;
    }

    public void setAccountApiUrl(String accountApiUrl) {
        this.accountApiUrl = accountApiUrl;
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }

    public void setAppServerUrlV2(String appServerUrlV2) {
        this.appServerUrlV2 = appServerUrlV2;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMfaEmail(String mfaEmail) {
        this.mfaEmail = mfaEmail;
    }

    public void setMfaProcessId(String mfaProcessId) {
        this.mfaProcessId = mfaProcessId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRiskDetected(int riskDetected) {
        this.riskDetected = riskDetected;
    }

    public void setSupportedMFATypes(List<Integer> supportedMFATypes) {
        this.supportedMFATypes = supportedMFATypes;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
