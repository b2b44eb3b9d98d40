/*
 * Plain record of one added device's fields, with the model kept as a string; DeviceSaveManager
 * fills it from a DeviceContextImpl and turns it back into one. clone returns a new record with
 * the same values and a cloned timezone.
 */
package com.jaltatia.camera.manage.device;

import com.jaltatia.iot.devices.common.TimezoneState;

public class DeviceSaveVO {
    public String macAddress;
    public String deviceAlias;
    public String deviceId;
    public String softwareVersion;
    public String hardwareVersion;
    public String deviceAvatarRemoteUrl;
    /**
     * Boxed so it can be null as well as true or false; toSaveVO leaves it null when the device
     * has no avatar info.
     */
    public Boolean defaultAvatarName;
    public String avatarName;
    /**
     * Holds the model's toString form; toDeviceContext turns it back with DeviceModel.fromValue
     * only when it is not empty.
     */
    public String deviceModel;
    public TimezoneState timezoneState;

    @Override
    public final Object clone() {
        DeviceSaveVO vo = new DeviceSaveVO();

        vo.setMacAddress(this.macAddress);
        vo.setDeviceAlias(this.deviceAlias);
        vo.setDeviceId(this.deviceId);
        vo.setSoftwareVersion(this.softwareVersion);
        vo.setHardwareVersion(this.hardwareVersion);
        vo.setDeviceAvatarRemoteUrl(this.deviceAvatarRemoteUrl);
        vo.setDefaultAvatarName(this.defaultAvatarName);
        vo.setAvatarName(this.avatarName);
        vo.setDeviceModel(this.deviceModel);

        if (this.timezoneState != null) {
            vo.setTimezoneState(this.timezoneState.clone());
        }

        return vo;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public Boolean getDefaultAvatarName() {
        return defaultAvatarName;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public String getDeviceAvatarRemoteUrl() {
        return deviceAvatarRemoteUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public TimezoneState getTimezoneState() {
        return timezoneState;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public void setDefaultAvatarName(Boolean defaultAvatarName) {
        this.defaultAvatarName = defaultAvatarName;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public void setDeviceAvatarRemoteUrl(String deviceAvatarRemoteUrl) {
        this.deviceAvatarRemoteUrl = deviceAvatarRemoteUrl;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setTimezoneState(TimezoneState timezoneState) {
        this.timezoneState = timezoneState;
    }

}
