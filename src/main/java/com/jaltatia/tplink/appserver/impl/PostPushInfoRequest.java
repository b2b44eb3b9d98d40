package com.jaltatia.tplink.appserver.impl;

/**
 * Shares the /api/v2/common path group with getSubscribeMsgType, which also takes deviceToken and
 * appType.
 */
public class PostPushInfoRequest extends AppServerRequest {
    public String mobileType;
    /**
     * versionCode is an Integer, so it stays null until set rather than defaulting to 0.
     */
    public Integer versionCode;
    public String appPackageName;
    /**
     * deviceToken, terminalUUID and appPackageName are sent as set with no checks, and unset ones
     * stay null.
     */
    public String deviceToken;
    public String appType;
    public String locale;
    public String terminalUUID;

    public String getAppPackageName() {
        return this.appPackageName;
    }

    public String getAppType() {
        return this.appType;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getMethod() {
        return "postPushInfo";
    }

    public String getMobileType() {
        return this.mobileType;
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/postPushInfo";
    }

    public String getTerminalUUID() {
        return this.terminalUUID;
    }

    public Integer getVersionCode() {
        return this.versionCode;
    }

    public void setAppPackageName(String str) {
        this.appPackageName = str;
    }

    public void setAppType(String str) {
        this.appType = str;
    }

    public void setDeviceToken(String str) {
        this.deviceToken = str;
    }

    public void setLocale(String str) {
        this.locale = str;
    }

    public void setMobileType(String str) {
        this.mobileType = str;
    }

    public void setTerminalUUID(String str) {
        this.terminalUUID = str;
    }

    public void setVersionCode(Integer num) {
        this.versionCode = num;
    }
}
