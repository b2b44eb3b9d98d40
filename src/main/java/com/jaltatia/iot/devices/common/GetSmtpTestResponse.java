/*
 * Holds the SMTP test reply as eight plain fields with getters and setters and no logic linking
 * them.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

import java.util.List;

public class GetSmtpTestResponse extends Response {
    private String encrypt;
    private String from;
    /**
     * interval and timeLiness are primitive ints, so they read 0 when never set, while the String
     * and List fields read null.
     */
    private int interval;
    private String mailHub;
    /**
     * Stored and returned unchanged; nothing here computes or checks this value.
     */
    private String passwordMd5;
    private String status;
    private int timeLiness;
    /**
     * getTo returns the stored list itself, so adding to or removing from it changes this
     * response's to list.
     */
    private List<String> to;

    public String getEncrypt() {
        return this.encrypt;
    }

    public String getFrom() {
        return this.from;
    }

    public int getInterval() {
        return this.interval;
    }

    public String getMailHub() {
        return this.mailHub;
    }

    public String getPasswordMd5() {
        return this.passwordMd5;
    }

    public String getStatus() {
        return this.status;
    }

    public int getTimeLiness() {
        return this.timeLiness;
    }

    public List<String> getTo() {
        return this.to;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMailHub(String mailHub) {
        this.mailHub = mailHub;
    }

    public void setPasswordMd5(String passwordMd5) {
        this.passwordMd5 = passwordMd5;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeLiness(int timeLiness) {
        this.timeLiness = timeLiness;
    }

    public void setTo(List<String> to) {
        this.to = to;
    }
}
