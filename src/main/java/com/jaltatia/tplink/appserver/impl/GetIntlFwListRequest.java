/*
 * Listing request for getIntlFwList that describes one device by device, OEM, hardware and
 * firmware ids, its current firmware version and a locale. It extends ListingRequest rather than
 * AppServerRequest, so it carries its own appServerUrl field and does not get isAccountApi from
 * AppServerRequest; its path sits under "/common/".
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.ListingRequest;

public class GetIntlFwListRequest extends ListingRequest {
    public String appServerUrl;
    public String deviceId;
    public String oemId;
    public String hardwareId;
    public String firmwareId;
    public String locale;
    /**
     * Stored as an opaque String; this class neither parses nor compares versions.
     */
    public String currentFirmwareVersion;

    public String getAppServerUrl() {
        return appServerUrl;
    }

    public String getCurrentFirmwareVersion() {
        return currentFirmwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirmwareId() {
        return firmwareId;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public String getMethod() {
        return "getIntlFwList";
    }

    public String getOemId() {
        return oemId;
    }

    /**
     * Fixed path; unlike GetAppServiceUrlListRequest, no field here changes the method or path.
     */
    @Override
    public String getPathV2() {
        return "/api/v2/common/getIntlFwList";
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }

    public void setCurrentFirmwareVersion(String currentFirmwareVersion) {
        this.currentFirmwareVersion = currentFirmwareVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirmwareId(String firmwareId) {
        this.firmwareId = firmwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }
}
