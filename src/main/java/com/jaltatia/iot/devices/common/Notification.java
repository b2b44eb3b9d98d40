/*
 * Holds two nullable notification flags, with a merge that overlays non-null values and a copy
 * method.
 */
package com.jaltatia.iot.devices.common;

public class Notification {
    private Boolean appNotifyEnable;
    private Boolean emailNotifyEnable;

    public Boolean getAppNotifyEnable() {
        return this.appNotifyEnable;
    }

    public Boolean getEmailNotifyEnable() {
        return this.emailNotifyEnable;
    }

    /**
     * A null flag in the argument keeps this object's value, so merging {app true, email null}
     * into {app false, email false} gives {app true, email false}. A null argument throws
     * NullPointerException.
     */
    public void mergeFrom(Notification notification) {
        if (notification.getAppNotifyEnable() != null) {
            setAppNotifyEnable(notification.getAppNotifyEnable());
        }
        if (notification.getEmailNotifyEnable() != null) {
            setEmailNotifyEnable(notification.getEmailNotifyEnable());
        }
    }

    public void setAppNotifyEnable(Boolean appNotifyEnable) {
        this.appNotifyEnable = appNotifyEnable;
    }

    public void setEmailNotifyEnable(Boolean emailNotifyEnable) {
        this.emailNotifyEnable = emailNotifyEnable;
    }

    /**
     * Unlike mergeFrom, the copy takes null flags as they are.
     */
    public Notification clone() {
        Notification notification = new Notification();
        notification.setAppNotifyEnable(getAppNotifyEnable());
        notification.setEmailNotifyEnable(getEmailNotifyEnable());
        return notification;
    }
}
