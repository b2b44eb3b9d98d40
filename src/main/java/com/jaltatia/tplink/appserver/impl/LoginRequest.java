/*
 * Password login request. The caller sets the credentials, app and terminal details, and whether a
 * refresh token is wanted. getMethod and getPathV2 then give the login call and its
 * /api/v2/account route. Every field is public and nullable, and no setter checks its input.
 */
package com.jaltatia.tplink.appserver.impl;

public class LoginRequest extends AppServerRequest {
    public String email;
    /**
     * Held as plain text in a public field; nothing here masks it or clears it after use.
     */
    public String password;
    public String terminalId;
    /**
     * A boxed Boolean, so null, true and false are three distinct states. getRefreshTokenNeeded
     * returns null when the value was never set.
     */
    public Boolean refreshTokenNeeded;
    public String appType;
    public String appVersion;
    /**
     * Free-form text kept apart from appType; the two are never checked against each other.
     */
    public String platform;
    public String terminalName;
    /**
     * An opaque string sent beside terminalName; this class gives it no structure.
     */
    public String terminalMeta;

    public String getAppType() {
        return this.appType;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getEmail() {
        return this.email;
    }

    @Override
    public String getMethod() {
        return "login";
    }

    public String getPassword() {
        return this.password;
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/login";
    }

    public String getPlatform() {
        return this.platform;
    }

    public Boolean getRefreshTokenNeeded() {
        return this.refreshTokenNeeded;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getTerminalMeta() {
        return this.terminalMeta;
    }

    public String getTerminalName() {
        return this.terminalName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRefreshTokenNeeded(Boolean refreshTokenNeeded) {
        this.refreshTokenNeeded = refreshTokenNeeded;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalMeta(String terminalMeta) {
        this.terminalMeta = terminalMeta;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }
}
