/*
 * Listing request for getAppVersions, sending a package name, platform, current version code and
 * locale. It extends ListingRequest rather than AppServerRequest, so it declares its own
 * appServerUrl field and does not get isAccountApi from AppServerRequest.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.ListingRequest;

public class GetAppVersionsRequest extends ListingRequest {
    public String appServerUrl;
    public String appPackageName;
    public String platform;
    /**
     * Boxed Integer, so it stays null until set instead of defaulting to 0 as a primitive would.
     */
    public Integer versionCode;
    public String locale;

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppServerUrl() {
        return appServerUrl;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public String getMethod() {
        return "getAppVersions";
    }

    @Override
    public String getPathV2() {
        // Fixed path under "/common/"; no field changes it.
        return "/api/v2/common/getAppVersions";
    }

    public String getPlatform() {
        return platform;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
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
