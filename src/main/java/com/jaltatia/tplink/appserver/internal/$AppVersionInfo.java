/*
 * Holds one app version record as plain mutable state. Each private field has a getter that
 * returns it unchanged and a setter that overwrites it without checks. Every field is a wrapper
 * type and starts as null, so callers must check the update type and version code before unboxing
 * them.
 */
package com.jaltatia.tplink.appserver.internal;

class $AppVersionInfo {
    private Integer appUpdateType;
    private String appUrl;
    private String size;
    /**
     * The numeric version code is stored apart from the version name string, and nothing in this
     * class compares them or keeps them in step.
     */
    private Integer versionCode;
    private String versionLog;
    private String versionName;

    public $AppVersionInfo() {
    }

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
