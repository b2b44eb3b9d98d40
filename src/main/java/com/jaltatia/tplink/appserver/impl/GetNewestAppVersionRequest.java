/*
 * Asks for the newest app version, given a package name, a platform and a locale. Each is a plain
 * string that the caller sets with no checks.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetNewestAppVersionRequest extends AppServerRequest {
    public String appPackageName;
    public String platform;
    public String locale;

    public String getAppPackageName() {
        return this.appPackageName;
    }

    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getMethod() {
        return "getNewestAppVersion";
    }

    /**
     * A constant route under /api/v2/common, paired with the fixed method name above.
     */
    @Override
    public String getPathV2() {
        return "/api/v2/common/getNewestAppVersion";
    }

    public String getPlatform() {
        return this.platform;
    }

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
