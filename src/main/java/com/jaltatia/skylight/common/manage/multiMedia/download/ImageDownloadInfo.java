/*
 * Describes one queued image download: the file id and image type that identify it, the callback
 * that receives its bytes, and a failure count kept by ImageDownloadClient.
 */
package com.jaltatia.skylight.common.manage.multiMedia.download;

import com.jaltatia.skylight.feature.play.download.ImageFetcherCallback;
import com.jaltatia.skylight.feature.play.download.ImageType;

public class ImageDownloadInfo {
    public int errorCount = 0;
    public String fileId;
    public ImageType imageType;

    public ImageFetcherCallback callback;

    public ImageFetcherCallback getCallback() {
        return callback;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public String getFileId() {
        return fileId;
    }

    public ImageType getImageType() {
        return imageType;
    }

    /**
     * Uses the same two fields as equals, so equal entries hash alike; fileId and imageType must
     * both be non-null here.
     */
    @Override
    public final int hashCode() {
        return getFileId().hashCode() * 31 + getImageType().hashCode();
    }

    public void setCallback(ImageFetcherCallback callback) {
        this.callback = callback;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageDownloadInfo)) {
            return false;
        }
        ImageDownloadInfo info = (ImageDownloadInfo) o;
        if (!getFileId().equals(info.getFileId())) {
            return false;
        }
        return getImageType() == info.getImageType();
    }
}
