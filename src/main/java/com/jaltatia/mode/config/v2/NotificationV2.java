/*
 * Holds the notification choices: whether to notify through the app, whether to notify by email,
 * and an SmtpState. These map to the keys "appNotification", "emailNotification" and "smtpState".
 * The copy constructor and clone carry all three values over as they are.
 */
package com.jaltatia.mode.config.v2;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.mode.config.Notification;

/**
 * 模式配置：通知
 */
public class NotificationV2 extends Notification {

    @SerializedName("appNotification")
    private Boolean appNotification;

    @SerializedName("emailNotification")
    private Boolean emailNotification;

    @SerializedName("smtpState")
    private SmtpState smtpState;

    /**
     * 模式配置：通知
     */
    public NotificationV2() {
    }

    /**
     * 模式配置：通知
     *
     * @param notification 通知
     */
    public NotificationV2(Notification notification) {
        this.appNotification = notification.getAppNotification();
        this.emailNotification = notification.getEmailNotification();
        // smtpState keeps the very reference that the source returns.
        this.smtpState = notification.getSmtpState();
    }

    @Override
    public final NotificationV2 clone() {
        final NotificationV2 clone = new NotificationV2();

        // clone makes a new holder but passes along the same SmtpState reference, so a change made
        // inside that object is seen by both the clone and this one. The two Boolean flags are
        // immutable and need no copy.
        clone.setAppNotification(this.appNotification);
        clone.setEmailNotification(this.emailNotification);
        clone.setSmtpState(this.smtpState);

        return clone;
    }

    @Override
    public Boolean getAppNotification() {
        return appNotification;
    }

    @Override
    public Boolean getEmailNotification() {
        return emailNotification;
    }

    @Override
    public SmtpState getSmtpState() {
        return smtpState;
    }

    @Override
    public void setAppNotification(Boolean appNotification) {
        this.appNotification = appNotification;
    }

    @Override
    public void setEmailNotification(Boolean emailNotification) {
        this.emailNotification = emailNotification;
    }

    @Override
    public void setSmtpState(SmtpState smtpState) {
        this.smtpState = smtpState;
    }
}
