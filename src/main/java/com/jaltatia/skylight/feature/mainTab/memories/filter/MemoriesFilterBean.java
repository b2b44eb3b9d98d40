package com.jaltatia.skylight.feature.mainTab.memories.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The memories filter: media types, favourites only, and the chosen device names per location.
 * No box ticked and no device chosen lets every memory through.
 */
public class MemoriesFilterBean implements Serializable {
    public boolean hasVideo;
    public boolean hasPicture;
    public boolean onlyLike;
    public HashMap<String, List<String>> onlyDeviceName = new HashMap<>();

    /**
     * True while the filter leaves everything in: both media types or neither, not only
     * favourites and no device chosen.
     */
    public boolean isSelectAll() {
        return hasVideo == hasPicture && !onlyLike && onlyDeviceName.isEmpty();
    }

    public void selectAll() {
        hasVideo = false;
        hasPicture = false;
        onlyLike = false;
        onlyDeviceName.clear();
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public boolean isOnlyLike() {
        return onlyLike;
    }

    public void setOnlyLike(boolean onlyLike) {
        this.onlyLike = onlyLike;
    }

    public HashMap<String, List<String>> getOnlyDeviceName() {
        return onlyDeviceName;
    }

    public void setOnlyDeviceName(HashMap<String, List<String>> onlyDeviceName) {
        this.onlyDeviceName = onlyDeviceName;
    }

    @Override
    public MemoriesFilterBean clone() {
        MemoriesFilterBean bean = new MemoriesFilterBean();
        bean.hasVideo = hasVideo;
        bean.hasPicture = hasPicture;
        bean.onlyLike = onlyLike;
        for (Map.Entry<String, List<String>> entry : onlyDeviceName.entrySet()) {
            bean.onlyDeviceName.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return bean;
    }
}
