/*
 * Carries one AppVersionInfo result from the newest-version call; the field stays null until it is
 * set.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.app.AppVersionInfo;

public class GetNewestAppVersionResponse extends AppServerResponse {
    public AppVersionInfo appVersion;

    public AppVersionInfo getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(AppVersionInfo appVersionInfo) {
        this.appVersion = appVersionInfo;
    }
}
