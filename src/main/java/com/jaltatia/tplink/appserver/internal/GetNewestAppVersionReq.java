/*
 * Holds the package name, locale and platform of a newest-app-version query; unlike the
 * app-versions request it has no version code.
 */
package com.jaltatia.tplink.appserver.internal;

class GetNewestAppVersionReq {
    private String appPackageName;
    private String locale;
    private String platform;

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
