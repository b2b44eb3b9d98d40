/*
 * Holds per-device configuration: the device id, an avatar URL and feature information. The
 * feature information is kept as a plain string.
 */
package com.jaltatia.iot.devices.common;

public class DeviceConfigInfo {

    private String deviceId;

    private String avatarUrl;

    /**
     * Stored as an unparsed string. Nothing in this class interprets its contents.
     */
    private String featureInfo;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFeatureInfo() {
        return this.featureInfo;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFeatureInfo(String featureInfo) {
        this.featureInfo = featureInfo;
    }
}
