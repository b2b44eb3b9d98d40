/*
 * Response holding two strings, an enable flag and a receiver; the flag is kept as text, not a
 * boolean, so callers compare its string value.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetDeliveryEmailStatusResponse extends Response {
    private String isEnable;
    private String receiver;

    public String getIsEnable() {
        return isEnable;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
