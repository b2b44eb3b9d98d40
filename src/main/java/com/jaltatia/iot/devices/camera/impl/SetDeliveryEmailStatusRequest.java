/*
 * Request for "setDeliveryEmailStatus" with isEnable and receiver strings. isEnable is a String,
 * not a Boolean, so the caller must supply its exact text form; nothing here converts or checks
 * it.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

public class SetDeliveryEmailStatusRequest extends Request {
    private String isEnable;
    private String receiver;

    public String getIsEnable() {
        return isEnable;
    }

    @Override
    public String getMethod() {
        return "setDeliveryEmailStatus";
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
