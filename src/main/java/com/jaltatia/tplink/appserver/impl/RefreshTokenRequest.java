/*
 * Sends a refresh token together with the app type and terminal id to
 * /api/v2/account/refreshToken. The reply type carries a new token string.
 */
package com.jaltatia.tplink.appserver.impl;

public class RefreshTokenRequest extends AppServerRequest {
    /**
     * Takes a string like the refreshToken that LoginResponse holds; nothing here checks that it
     * is present.
     */
    public String refreshToken;
    public String appType;
    public String terminalId;

    public String getAppType() {
        return this.appType;
    }

    @Override
    public String getMethod() {
        return "refreshToken";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/refreshToken";
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
