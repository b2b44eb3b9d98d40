/*
 * Holds the fields of an account login request: user name and password, app type and version,
 * platform, the terminal's name, meta and UUID, and whether a refresh token is wanted. Each field
 * has only a setter and stays null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class LoginReq {
    private String appType;
    private String appVersion;
    private String cloudPassword;
    private String cloudUserName;
    private String platform;
    /**
     * Boxed, so it can be left null, which differs from an explicit false.
     */
    private Boolean refreshTokenNeeded;
    private String terminalMeta;
    private String terminalName;
    private String terminalUUID;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The password is kept as a plain String.
     */
    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRefreshTokenNeeded(Boolean refreshTokenNeeded) {
        this.refreshTokenNeeded = refreshTokenNeeded;
    }

    public void setTerminalMeta(String terminalMeta) {
        this.terminalMeta = terminalMeta;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }
}
