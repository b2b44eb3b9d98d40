/*
 * Holds the avatar URL returned for a device avatar upload.
 */
package com.jaltatia.tplink.appserver.internal;

class UploadDeviceAvatarRes {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
