/*
 * Pairs an InputStreamEntity attachment with the device id it belongs to, for the method
 * "uploadDeviceAvatar". getPathV2 returns null.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.network.transport.http.InputStreamEntity;

public class UploadDeviceAvatarRequest extends AppServerRequest {
    public InputStreamEntity attachment;
    public String deviceId;

    public InputStreamEntity getAttachment() {
        return attachment;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getMethod() {
        return "uploadDeviceAvatar";
    }

    /**
     * Keeps the entity reference as given; its stream is neither read nor copied here.
     */
    public void setAttachment(InputStreamEntity inputStreamEntity) {
        this.attachment = inputStreamEntity;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getPathV2() {
        return null;
    }
}
