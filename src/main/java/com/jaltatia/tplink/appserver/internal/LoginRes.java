/*
 * Holds the reply to a login: tokens, account details such as email, nickname, phone and region,
 * the server URLs to use next, an error code and the MFA fields (process id, email, allowed
 * types). It is read-only, with one getter per field.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class LoginRes {
    private String accountApiUrl;
    private String appServerUrl;
    private String appServerUrlV2;
    private String avatarUrl;
    private String email;
    private String errorCode;
    /**
     * Upper-case name; its getter is getMFAProcessId.
     */
    private String MFAProcessId;
    private String mfaEmail;
    private String nickname;
    private String phone;
    private String refreshToken;
    private String regTime;
    private String regionCode;
    /**
     * Primitive int, so 0 unless a value is filled in.
     */
    private int riskDetected;
    private List<Integer> supportedMFATypes;
    private String token;
    private String username;

    public String getAccountApiUrl() {
        return accountApiUrl;
    }

    public String getAppServerUrl() {
        return appServerUrl;
    }

    public String getAppServerUrlV2() {
        return appServerUrlV2;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMFAProcessId() {
        return MFAProcessId;
    }

    public String getMfaEmail() {
        return mfaEmail;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public int getRiskDetected() {
        return riskDetected;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<Integer> getSupportedMFATypes() {
        return supportedMFATypes;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
