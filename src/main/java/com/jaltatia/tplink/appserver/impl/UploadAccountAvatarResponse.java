/*
 * Adds one avatarUrl string to the AppServerResponse base, with a plain getter and setter.
 */
package com.jaltatia.tplink.appserver.impl;

public class UploadAccountAvatarResponse extends AppServerResponse {
    public String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
