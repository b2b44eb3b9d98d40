/*
 * Wraps a list of $AppVersionInfo records; the list is stored by reference and is null until set.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class GetAppVersionsRes {
    private List<$AppVersionInfo> appVersions;

    public GetAppVersionsRes() {
    }

    public List<$AppVersionInfo> getAppVersions() {
        return appVersions;
    }

    public void setAppVersions(List<$AppVersionInfo> appVersions) {
        this.appVersions = appVersions;
    }
}
