/*
 * Holds the package name, locale, platform and version code of an app-version query, each set one
 * by one; there are no getters.
 */
package com.jaltatia.tplink.appserver.internal;

class GetAppVersionsReq {
    private String appPackageName;
    private String locale;
    private String platform;
    /**
     * Boxed, so null rather than 0 until set.
     */
    private Integer versionCode;

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }
}
