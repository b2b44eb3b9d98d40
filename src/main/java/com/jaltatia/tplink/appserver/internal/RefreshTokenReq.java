/*
 * Mutable bean of three string fields, each with a plain getter and setter. No setter checks its
 * input, so any field stays null until set, and it keeps whatever value it is given, including
 * null or empty.
 */
package com.jaltatia.tplink.appserver.internal;

class RefreshTokenReq {
    private String appType;
    private String refreshToken;
    private String terminalUUID;

    public String getAppType() {
        return this.appType;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getTerminalUUID() {
        return this.terminalUUID;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }

    public RefreshTokenReq() {
    }
}
