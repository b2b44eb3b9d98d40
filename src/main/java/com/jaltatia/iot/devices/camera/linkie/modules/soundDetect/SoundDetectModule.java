/*
 * Extends the module bean with a list of notification channel names and a clone that copies name,
 * version and that list.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.soundDetect;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound detection module: the notification channels the camera offers ("cloud push", "AWS",
 * "SMTP").
 */
public class SoundDetectModule extends BaseModuleBeen {
    @SerializedName("notifications")
    private List<String> notifications;

    public List<String> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<String> notifications) {
        this.notifications = notifications;
    }

    @Override
    public SoundDetectModule clone() {
        // The name and version go through the getters because the base fields are private. The
        // list is copied into a new ArrayList so the clone can change its channels without
        // touching this one; a null list stays null.
        SoundDetectModule clone = new SoundDetectModule();
        clone.setVersion(getVersion());
        clone.setName(getName());
        if (notifications != null) {
            clone.setNotifications(new ArrayList<>(notifications));
        }
        return clone;
    }
}
