/*
 * Bundles what one download stream needs: the connection, the callback that receives its events, a
 * file id and an image type. The fields are public, so callers can read and write them directly or
 * through the getters and setters, which pass values through with no checks or copying.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.download;

import com.jaltatia.skylight.common.manage.multiMedia.stream.common.DownloadStreamConnectionCallback;
import com.jaltatia.skylight.feature.play.download.ImageType;

public class DownloadStreamConnectionInfo {
    /**
     * Null until set, because nothing in this class creates a connection.
     */
    public DownloadStreamConnection connection;
    public DownloadStreamConnectionCallback connectionCallback;
    public String fileId;
    public ImageType imageType;

    public DownloadStreamConnection getDownloadStreamConnection() {
        return this.connection;
    }

    public DownloadStreamConnectionCallback getDownloadStreamConnectionCallback() {
        return this.connectionCallback;
    }

    public String getFileId() {
        return this.fileId;
    }

    public ImageType getImageType() {
        return this.imageType;
    }

    public void setDownloadStreamConnection(DownloadStreamConnection downloadStreamConnection) {
        this.connection = downloadStreamConnection;
    }

    public void setDownloadStreamConnectionCallback(DownloadStreamConnectionCallback downloadStreamConnectionCallback) {
        this.connectionCallback = downloadStreamConnectionCallback;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }
}
