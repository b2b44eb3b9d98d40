/*
 * Asks the broker to subscribe a handler, given by a handler string and identified by handlerId;
 * getMethod reports "subscribe".
 */
package com.jaltatia.iot.messagebroker.impl;

import com.jaltatia.iot.common.Request;

public class SubscribeRequest extends Request {
    private String handlerId;
    private String handler;

    public String getHandlerId() {
        return handlerId;
    }

    public String getHandler() {
        return handler;
    }

    @Override
    public String getMethod() {
        return "subscribe";
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }
}
