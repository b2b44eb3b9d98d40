/*
 * Greeting request for the helloCloud call. It sends a protocol version string, an app type, a
 * package name and a terminal id, each a plain string that the caller must fill. The call's route
 * is under /api/v2/common.
 */
package com.jaltatia.tplink.appserver.impl;

public class HelloCloudRequest extends AppServerRequest {
    /**
     * Kept as text, so nothing here orders or compares versions.
     */
    public String tcspVer;
    public String appType;
    public String appPackageName;
    /**
     * The same kind of value that LoginRequest and RefreshTokenRequest send as terminalId.
     */
    public String terminalId;

    public String getAppPackageName() {
        return this.appPackageName;
    }

    public String getAppType() {
        return this.appType;
    }

    @Override
    public String getMethod() {
        return "helloCloud";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/helloCloud";
    }

    public String getTcspVer() {
        return this.tcspVer;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setTcspVer(String tcspVer) {
        this.tcspVer = tcspVer;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
