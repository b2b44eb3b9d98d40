/*
 * Groups sound-detection settings: an enable flag, sensitivity and threshold, each as an
 * OptsBaseBeen option group, plus a list of notification names and a VolumeBeen for the most
 * recent second's volume. All members are plain stored references with no logic, and unset fields
 * are null.
 */
package com.jaltatia.tpcamera.model.function;

import java.util.List;

public class SoundDetectionBeen extends OptsBaseBeen {

    private OptsBaseBeen is_enable;
    /**
     * Names are stored as given, and the list is the caller's own instance, not a copy.
     */
    private List<String> notifications;
    private OptsBaseBeen sensitivity;
    private OptsBaseBeen threshold;
    private VolumeBeen volume_for_last_sec;

    public OptsBaseBeen getIs_enable() {
        return is_enable;
    }

    public List<String> getNotifications() {
        return notifications;
    }

    public OptsBaseBeen getSensitivity() {
        return sensitivity;
    }

    public OptsBaseBeen getThreshold() {
        return threshold;
    }

    public VolumeBeen getVolume_for_last_sec() {
        return volume_for_last_sec;
    }

    public void setIs_enable(OptsBaseBeen is_enable) {
        this.is_enable = is_enable;
    }

    public void setNotifications(List<String> notifications) {
        this.notifications = notifications;
    }

    public void setSensitivity(OptsBaseBeen sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setThreshold(OptsBaseBeen threshold) {
        this.threshold = threshold;
    }

    public void setVolume_for_last_sec(VolumeBeen volume_for_last_sec) {
        this.volume_for_last_sec = volume_for_last_sec;
    }
}
