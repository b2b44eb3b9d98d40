/*
 * Holds a list of device ids and whether avatars are wanted, for a device-config query.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class GetDeviceConfigInfoReq {
    /**
     * Primitive, so false until set.
     */
    private boolean avatarNeeded;
    private List<String> deviceIdList;

    public void setAvatarNeeded(boolean avatarNeeded) {
        this.avatarNeeded = avatarNeeded;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
