/*
 * Listing request for getDeviceList that also sends a device type and a protocol string. Because
 * it extends ListingRequest instead of AppServerRequest, it keeps its own appServerUrl field under
 * the same accessor names.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.ListingRequest;

public class GetDeviceListRequest extends ListingRequest {
    public String appServerUrl;
    public String deviceType;
    public String protocol;

    public String getAppServerUrl() {
        return this.appServerUrl;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    @Override
    public String getMethod() {
        return "getDeviceList";
    }

    @Override
    public String getPathV2() {
        // Fixed path; neither deviceType nor protocol changes the method or path.
        return "/api/v2/common/getDeviceList";
    }

    public String getProtocol() {
        return this.protocol;
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
