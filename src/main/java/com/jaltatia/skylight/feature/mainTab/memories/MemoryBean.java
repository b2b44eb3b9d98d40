package com.jaltatia.skylight.feature.mainTab.memories;

import java.io.Serializable;

/**
 * One saved snapshot or recording on this device. A recording has a video path; a snapshot only
 * a thumbnail path. The timestamp (ms) is the record's key in the memory table.
 */
public class MemoryBean implements Serializable, Cloneable {
    public long timestamp;
    public boolean mark;
    public String deviceAlias;
    public String deviceAvatarUrl;
    public int videoLength;
    public String videoPath;
    public String thumbnailPath;
    public boolean NC200;

    /**
     * The list's stable id of this item within its day: the milliseconds into the day, which fit
     * the child-id range of the expandable list.
     */
    public long getId() {
        return timestamp % (24L * 3600 * 1000);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String utcTimestamp) {
        this.timestamp = Long.parseLong(utcTimestamp);
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getDeviceAvatarUrl() {
        return deviceAvatarUrl;
    }

    public void setDeviceAvatarUrl(String deviceAvatarUrl) {
        this.deviceAvatarUrl = deviceAvatarUrl;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isNC200() {
        return NC200;
    }

    public void setNC200(boolean NC200) {
        this.NC200 = NC200;
    }

    @Override
    public MemoryBean clone() {
        try {
            return (MemoryBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
