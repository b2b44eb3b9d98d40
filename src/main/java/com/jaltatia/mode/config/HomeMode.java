/*
 * Holds the Detect and Notification sections for one mode, either possibly null, for ModeConfig to
 * copy and merge.
 */
package com.jaltatia.mode.config;

public class HomeMode {
    public transient Detect detect;
    public transient Notification notification;

    @Override
    public HomeMode clone() {
        // Each present section is deep-cloned and each null one left null, so the copy shares no
        // Detect or Notification object with this one.
        HomeMode homeMode = new HomeMode();
        if (this.detect != null) {
            homeMode.setDetect(getDetect().clone());
        }
        if (this.notification != null) {
            homeMode.setNotification(getNotification().clone());
        }
        return homeMode;
    }

    public Detect getDetect() {
        return this.detect;
    }

    public Notification getNotification() {
        return this.notification;
    }

    public void setDetect(Detect detect) {
        this.detect = detect;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
