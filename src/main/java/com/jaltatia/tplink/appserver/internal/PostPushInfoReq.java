/*
 * Holds what a push-info post sends: the app's package name, type, locale and version code, the
 * mobile type, the terminalUUID and the device token. Each value has only a setter and stays null
 * until set.
 */
package com.jaltatia.tplink.appserver.internal;

class PostPushInfoReq {
    private String appPackageName;
    private String appType;
    private String deviceToken;
    private String locale;
    private String mobileType;
    private String terminalUUID;
    /**
     * Boxed, so null rather than 0 until set.
     */
    private Integer versionCode;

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
