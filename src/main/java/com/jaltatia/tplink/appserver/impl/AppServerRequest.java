/*
 * Base class for app server requests that stores the target server URL and marks a request as an
 * account API call when its v2 path contains "/account/".
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.Request;

public abstract class AppServerRequest extends Request {
    public String appServerUrl;

    public String getAppServerUrl() {
        return appServerUrl;
    }

    /**
     * Final, so subclasses steer it only through getPathV2; a null path gives false.
     */
    @Override
    public final boolean isAccountApi() {
        return getPathV2() != null && getPathV2().contains("/account/");
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }
}
