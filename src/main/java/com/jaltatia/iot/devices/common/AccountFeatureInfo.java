/*
 * Holds a single account-level setting, the default avatar name.
 */
package com.jaltatia.iot.devices.common;

public class AccountFeatureInfo {

    private String defaultAvatarName;

    public String getDefaultAvatarName() {
        return this.defaultAvatarName;
    }

    public void setDefaultAvatarName(String defaultAvatarName) {
        this.defaultAvatarName = defaultAvatarName;
    }

}
