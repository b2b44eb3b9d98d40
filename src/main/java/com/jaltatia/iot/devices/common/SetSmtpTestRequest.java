/*
 * Request named setSmtpTest with the mail fields of SetSmtpRequest except enable and keepPassword:
 * hub, sender, recipients, encryption, interval and a password field. Fields start null, and the
 * setters store values exactly as given.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

import java.util.List;

public class SetSmtpTestRequest extends Request {
    private String mailHub;
    private String from;
    /**
     * setTo keeps the caller's List object itself, not a copy.
     */
    private List<String> to;
    private String encrypt;
    private Integer interval;
    /**
     * Stored unchanged, so the caller supplies the base64 text that the field name expects.
     */
    private String passwordBase64;

    public String getEncrypt() {
        return encrypt;
    }

    public String getFrom() {
        return from;
    }

    public Integer getInterval() {
        return interval;
    }

    public String getMailHub() {
        return mailHub;
    }

    @Override
    public String getMethod() {
        return "setSmtpTest";
    }

    public String getPasswordBase64() {
        return passwordBase64;
    }

    public List<String> getTo() {
        return to;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setMailHub(String mailHub) {
        this.mailHub = mailHub;
    }

    public void setPasswordBase64(String passwordBase64) {
        this.passwordBase64 = passwordBase64;
    }

    public void setTo(List<String> to) {
        this.to = to;
    }
}
