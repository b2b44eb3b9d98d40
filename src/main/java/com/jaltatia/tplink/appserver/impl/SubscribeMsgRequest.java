/*
 * Carries the list of message types for the "subscribeMsg" method, with a fixed common v2 path.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.List;

public class SubscribeMsgRequest extends AppServerRequest {
    public List subscribeMsgType;

    @Override
    public String getMethod() {
        return "subscribeMsg";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/subscribeMsg";
    }

    public List<String> getSubscribeMsgType() {
        return subscribeMsgType;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getSubscribeMsgType.
     */
    public void setSubscribeMsgType(List<String> subscribeMsgType) {
        this.subscribeMsgType = subscribeMsgType;
    }
}
