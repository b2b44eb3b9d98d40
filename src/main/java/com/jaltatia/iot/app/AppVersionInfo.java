/*
 * Holds the details of one app release: an update type code, a download URL, a size kept as text,
 * a numeric version code, release notes and a display version name. Nothing is checked or derived
 * here. Every getter returns exactly what the matching setter stored, and all fields start as
 * null.
 */
package com.jaltatia.iot.app;

public class AppVersionInfo {
    private Integer appUpdateType;
    private String appUrl;
    private String size;
    /**
     * This is a boxed Integer, so it stays null until it is set. Callers that compare version
     * codes must handle null before unboxing.
     */
    private Integer versionCode;
    private String versionLog;
    private String versionName;

    public Integer getAppUpdateType() {
        return appUpdateType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getSize() {
        return size;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionLog() {
        return versionLog;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppUpdateType(Integer appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionLog(String versionLog) {
        this.versionLog = versionLog;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
