/*
 * Holds the app and email notification flags plus an SmtpState, each nullable, with a copy and a
 * merge that ModeConfig applies to each mode's notification section.
 */
package com.jaltatia.mode.config;

import com.jaltatia.iot.devices.common.SmtpState;

public class Notification {
    public transient Boolean appNotification;
    public transient Boolean emailNotification;
    public transient SmtpState smtpState;

    @Override
    public Notification clone() {
        Notification notification = new Notification();
        notification.setAppNotification(this.appNotification);
        notification.setEmailNotification(this.emailNotification);
        // smtpState is copied by reference, so the clone and this object point at the same
        // SmtpState instance.
        notification.setSmtpState(this.smtpState);
        return notification;
    }

    /** Copies the non-null settings of the given notification into this one. */
    public final void merge(Notification notification) {
        // The argument must be non-null. Each null field in it leaves the matching field here as
        // it was, so merging cannot reset a flag to null; smtpState, when present, is taken as the
        // same object.
        if (notification.getAppNotification() != null) {
            setAppNotification(notification.getAppNotification());
        }
        if (notification.getEmailNotification() != null) {
            setEmailNotification(notification.getEmailNotification());
        }
        if (notification.getSmtpState() != null) {
            setSmtpState(notification.getSmtpState());
        }
    }

    public Boolean getAppNotification() {
        return this.appNotification;
    }

    public Boolean getEmailNotification() {
        return this.emailNotification;
    }

    public SmtpState getSmtpState() {
        return this.smtpState;
    }

    public void setAppNotification(Boolean appNotification) {
        this.appNotification = appNotification;
    }

    public void setEmailNotification(Boolean emailNotification) {
        this.emailNotification = emailNotification;
    }

    public void setSmtpState(SmtpState smtpState) {
        this.smtpState = smtpState;
    }
}
