package com.jaltatia.skylight.common.db.model;

/**
 * Stored in SMTP_INFO: a device's SMTP settings as JSON, keyed by its MAC.
 */
public class SmtpInfo {
    private String mac;
    private String smtpState;

    public SmtpInfo(String mac, String smtpState) {
        this.mac = mac;
        this.smtpState = smtpState;
    }

    public SmtpInfo() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSmtpState() {
        return smtpState;
    }

    public void setSmtpState(String smtpState) {
        this.smtpState = smtpState;
    }
}
