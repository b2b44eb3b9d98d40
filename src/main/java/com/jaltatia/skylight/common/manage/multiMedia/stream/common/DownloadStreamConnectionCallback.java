package com.jaltatia.skylight.common.manage.multiMedia.stream.common;

import com.jaltatia.skylight.feature.play.download.ImageType;

/**
 * Receives the pictures downloaded from a camera's storage.
 */
public interface DownloadStreamConnectionCallback {
    /** The download of fileId failed, or no connection could be made for it. */
    void onDownloadFailed(String fileId, ImageType imageType);

    void onDataReceived(String fileId, ImageType imageType, byte[] image);
}
