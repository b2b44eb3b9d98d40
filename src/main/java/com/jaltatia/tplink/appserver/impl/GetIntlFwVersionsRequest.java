/*
 * Carries the parameters of the getIntlFwVersions listing call. getMethod and getPathV2 override
 * ListingRequest to give the call's name and v2 path. Every other member is a plain accessor with
 * no checks, so any field may stay null.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.ListingRequest;

public class GetIntlFwVersionsRequest extends ListingRequest {
    /**
     * Stored as given; nothing in this class checks it or joins it with the v2 path below.
     */
    public String appServerUrl;
    public String deviceId;
    public String firmwareId;
    public String hardwareId;
    public String oemId;
    /**
     * The device's current version, kept as text; no parsing or comparison happens in this class.
     */
    public String currentFirmwareVersion;
    public String locale;

    public String getAppServerUrl() {
        return this.appServerUrl;
    }

    public String getCurrentFirmwareVersion() {
        return this.currentFirmwareVersion;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFirmwareId() {
        return this.firmwareId;
    }

    public String getHardwareId() {
        return this.hardwareId;
    }

    public String getLocale() {
        return this.locale;
    }

    /**
     * Both the method name and the path are constants, so every instance targets the same call
     * whatever its fields hold.
     */
    @Override
    public String getMethod() {
        return "getIntlFwVersions";
    }

    public String getOemId() {
        return this.oemId;
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/getIntlFwVersions";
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
