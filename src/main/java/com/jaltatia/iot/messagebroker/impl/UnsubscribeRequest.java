/*
 * Asks the broker to drop the subscription for a handlerId; getMethod reports "unsubscribe".
 */
package com.jaltatia.iot.messagebroker.impl;

import com.jaltatia.iot.common.Request;

public class UnsubscribeRequest extends Request {
    String handlerId;

    public String getHandlerId() {
        return handlerId;
    }

    @Override
    public String getMethod() {
        return "unsubscribe";
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }
}
