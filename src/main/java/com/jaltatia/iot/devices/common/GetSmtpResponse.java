/*
 * Reply with the camera's mail setup: enable flag, encryption, sender, interval, mail hub and
 * recipient list. The fields match SetSmtpRequest apart from its password fields, so a
 * read-modify-write can copy them across one by one.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

import java.util.List;

/**
 * The camera's mail settings. The password is never sent back.
 */
public class GetSmtpResponse extends Response {
    private Boolean enable;
    private String encrypt;
    private String from;
    private Integer interval;
    private String mailHub;
    private List<String> to;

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

    public List<String> getTo() {
        return to;
    }

    /**
     * Returns a Boolean, not a boolean, and may return null. Unboxing it directly in an if would
     * throw NullPointerException.
     */
    public Boolean isEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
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

    public void setTo(List<String> to) {
        this.to = to;
    }
}
