/*
 * Holds one mode's Detect and Notification sections, either of which may be null, and ModeConfig
 * reaches into them when it copies or merges whole configurations.
 */
package com.jaltatia.mode.config;

public class AwayMode {
    public transient Detect detect;
    public transient Notification notification;

    @Override
    public AwayMode clone() {
        // A null section stays null in the copy and a present one is cloned rather than shared, so
        // editing the copy leaves this object untouched.
        AwayMode awayMode = new AwayMode();
        if (this.detect != null) {
            awayMode.setDetect(getDetect().clone());
        }
        if (this.notification != null) {
            awayMode.setNotification(getNotification().clone());
        }
        return awayMode;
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
