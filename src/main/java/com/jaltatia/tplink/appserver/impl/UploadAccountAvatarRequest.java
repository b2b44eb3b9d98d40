/*
 * Holds a single InputStreamEntity attachment for the method "uploadAccountAvatar". getPathV2
 * returns null.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.network.transport.http.InputStreamEntity;

public class UploadAccountAvatarRequest extends AppServerRequest {
    public InputStreamEntity attachment;

    public InputStreamEntity getAttachment() {
        return attachment;
    }

    @Override
    public String getMethod() {
        return "uploadAccountAvatar";
    }

    /**
     * Stores the entity reference itself; the stream inside is neither read nor copied here.
     */
    public void setAttachment(InputStreamEntity inputStreamEntity) {
        this.attachment = inputStreamEntity;
    }

    @Override
    public String getPathV2() {
        return null;
    }
}
