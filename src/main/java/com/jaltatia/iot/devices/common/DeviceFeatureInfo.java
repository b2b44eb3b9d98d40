package com.jaltatia.iot.devices.common;

/**
 * The app's own notes on a camera, kept in the cloud as one JSON text (the device config's
 * "featureInfo") and read back with the same field names.
 */
public class DeviceFeatureInfo {
    private DeviceAvatarFeatureInfo deviceAvatarFeatureInfo;
    private Long lastUpdateTimestamp;

    public DeviceAvatarFeatureInfo getDeviceAvatarFeatureInfo() {
        return deviceAvatarFeatureInfo;
    }

    public Long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    /**
     * Only the argument's non-null parts replace or merge into ours.
     */
    public void mergeFrom(DeviceFeatureInfo info) {
        if (info.getDeviceAvatarFeatureInfo() != null) {
            if (deviceAvatarFeatureInfo == null) {
                deviceAvatarFeatureInfo = info.getDeviceAvatarFeatureInfo().clone();
            } else {
                deviceAvatarFeatureInfo.mergeFrom(info.getDeviceAvatarFeatureInfo());
            }
        }
        if (info.getLastUpdateTimestamp() != null) {
            lastUpdateTimestamp = info.getLastUpdateTimestamp();
        }
    }

    public void setDeviceAvatarFeatureInfo(DeviceAvatarFeatureInfo deviceAvatarFeatureInfo) {
        this.deviceAvatarFeatureInfo = deviceAvatarFeatureInfo;
    }

    public void setLastUpdateTimestamp(Long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    @Override
    public String toString() {
        return "DeviceFeatureInfo{deviceAvatarFeatureInfo=" + deviceAvatarFeatureInfo + ", lastUpdateTimestamp="
                + lastUpdateTimestamp + '}';
    }

    @Override
    public DeviceFeatureInfo clone() {
        DeviceFeatureInfo clone = new DeviceFeatureInfo();
        clone.mergeFrom(this);
        return clone;
    }
}
