/*
 * Carries the fields of the postPushInfo call: mobile type, version code, package name, device
 * token, app type, locale and a terminal UUID. Every field is public and unchecked. getMethod and
 * getPathV2 give the call's name and its route under /api/v2/common.
 */
package com.jaltatia.tplink.appserver.impl;

public class PostPushInfoRequest extends AppServerRequest {
    public String mobileType;
    /**
     * The only numeric field, boxed so it can stay null; unboxing an unset value throws
     * NullPointerException.
     */
    public Integer versionCode;
    public String appPackageName;
    /**
     * Has the same name as the deviceToken in GetSubscribeMsgTypeRequest, but nothing links the
     * two requests, so each must be filled on its own.
     */
    public String deviceToken;
    public String appType;
    public String locale;
    /**
     * Named terminalUUID here, while the other requests use terminalId.
     */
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

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }
}
