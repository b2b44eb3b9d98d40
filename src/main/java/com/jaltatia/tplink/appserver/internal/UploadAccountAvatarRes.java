/*
 * Holds the avatar URL returned for an account avatar upload.
 */
package com.jaltatia.tplink.appserver.internal;

class UploadAccountAvatarRes {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
