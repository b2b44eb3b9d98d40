/*
 * Delivery options read by Gson from the SMTP_enable, SMTP_test, email_status and SMTP keys.
 * Delivery checks smtpEnable for null to decide whether email push is supported. clone builds a
 * new instance by cloning each non-null part through that part's own clone method, so absent parts
 * stay null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.delivery;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class DeliveryOpts {
    @SerializedName("SMTP_enable")
    private BaseOptsBeen smtpEnable;
    @SerializedName("SMTP_test")
    private BaseOptsBeen smtpTest;
    @SerializedName("email_status")
    private DeliveryEmailStatus deliveryEmailStatus;
    @SerializedName(value = "SMTP")
    private DeliverySmtp deliverySmtp;

    public DeliveryEmailStatus getDeliveryEmailStatus() {
        return deliveryEmailStatus;
    }

    public DeliverySmtp getDeliverySmtp() {
        return deliverySmtp;
    }

    public BaseOptsBeen getSmtpEnable() {
        return smtpEnable;
    }

    public BaseOptsBeen getSmtpTest() {
        return smtpTest;
    }

    public void setDeliveryEmailStatus(DeliveryEmailStatus deliveryEmailStatus) {
        this.deliveryEmailStatus = deliveryEmailStatus;
    }

    public void setDeliverySmtp(DeliverySmtp deliverySmtp) {
        this.deliverySmtp = deliverySmtp;
    }

    public void setSmtpEnable(BaseOptsBeen smtpEnable) {
        this.smtpEnable = smtpEnable;
    }

    public void setSmtpTest(BaseOptsBeen smtpTest) {
        this.smtpTest = smtpTest;
    }


    @Override
    public DeliveryOpts clone() {
        // Each field is checked on its own, so a partly filled object clones into the same shape.
        // For example, with only SMTP present, the copy has deliverySmtp set and the other three
        // fields null.
        DeliveryOpts clone = new DeliveryOpts();
        if (this.smtpEnable != null) {
            clone.setSmtpEnable(smtpEnable.clone());
        }
        if (this.smtpTest != null) {
            clone.setSmtpTest(smtpTest.clone());
        }
        if (this.deliveryEmailStatus != null) {
            clone.setDeliveryEmailStatus(deliveryEmailStatus.clone());
        }
        if (this.deliverySmtp != null) {
            clone.setDeliverySmtp(deliverySmtp.clone());
        }
        return clone;
    }
}
