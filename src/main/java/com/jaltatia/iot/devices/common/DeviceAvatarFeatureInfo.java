package com.jaltatia.iot.devices.common;

/**
 * The location name that the user gave a camera. defaultAvatarName tells whether the name is one
 * of the app's preset names (true) or typed by the user (false); null when unknown.
 */
public class DeviceAvatarFeatureInfo {
    private String avatarName;
    private Boolean defaultAvatarName;

    public String getAvatarName() {
        return avatarName;
    }

    public Boolean isDefaultAvatarName() {
        return defaultAvatarName;
    }

    /**
     * Only the argument's non-null fields replace ours.
     */
    public void mergeFrom(DeviceAvatarFeatureInfo info) {
        if (info.getAvatarName() != null) {
            setAvatarName(info.getAvatarName());
        }
        if (info.isDefaultAvatarName() != null) {
            setDefaultAvatarName(info.isDefaultAvatarName());
        }
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public void setDefaultAvatarName(Boolean defaultAvatarName) {
        this.defaultAvatarName = defaultAvatarName;
    }

    @Override
    public String toString() {
        return "DeviceAvatarFeatureInfo{avatarName='" + avatarName + '\'' + ", defaultAvatarName=" + defaultAvatarName + '}';
    }

    @Override
    public DeviceAvatarFeatureInfo clone() {
        DeviceAvatarFeatureInfo clone = new DeviceAvatarFeatureInfo();
        clone.setAvatarName(avatarName);
        clone.setDefaultAvatarName(defaultAvatarName);
        return clone;
    }
}
