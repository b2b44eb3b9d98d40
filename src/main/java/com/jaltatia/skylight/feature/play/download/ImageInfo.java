/*
 * Value object that names one image by device MAC, file id and image type. equals and hashCode
 * cover all three fields, so equal instances act as one cache key.
 */
package com.jaltatia.skylight.feature.play.download;

public class ImageInfo {
    public String deviceMac;
    public String fileId;
    public ImageType imageType;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    @Override
    public final boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof ImageInfo)) return false;

        ImageInfo imageInfo = (ImageInfo)o;

        // deviceMac and fileId of this object are dereferenced, so both must be set. An unset
        // field on the argument only makes the result false.
        if(!this.getDeviceMac().equals(imageInfo.getDeviceMac())) return false;
        if(!this.getFileId().equals(imageInfo.getFileId())) return false;
        return this.getImageType() == imageInfo.getImageType();
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes;
        // all three fields must be non-null here.
        int result = this.getDeviceMac().hashCode();
        result = 31 * result + this.getFileId().hashCode();
        result = 31 * result + this.getImageType().hashCode();
        return result;
    }
}
