/*
 * Extends the module bean with a list of notification channel names and a clone that copies name,
 * version and that list.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.cryingDetect;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * The crying detection module: the notification channels the camera offers ("cloud push", "AWS",
 * "SMTP").
 */
public class CryingDetectModule extends BaseModuleBeen {
    @SerializedName("notifications")
    private List<String> notifications;

    public List<String> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<String> notifications) {
        this.notifications = notifications;
    }

    @Override
    public CryingDetectModule clone() {
        // The name and version go through the getters because the base fields are private. The
        // list is copied into a new ArrayList so the clone can change its channels without
        // touching this one; a null list stays null.
        CryingDetectModule clone = new CryingDetectModule();
        clone.setVersion(getVersion());
        clone.setName(getName());
        if (notifications != null) {
            clone.setNotifications(new ArrayList<>(notifications));
        }
        return clone;
    }
}
