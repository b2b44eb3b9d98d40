/*
 * Bean wrapping one list of strings with a getter and setter.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class SubscribeMsgReq {
    private List<String> subscribeMsgType;

    public List<String> getSubscribeMsgType() {
        return this.subscribeMsgType;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setSubscribeMsgType(List<String> subscribeMsgType) {
        this.subscribeMsgType = subscribeMsgType;
    }

    public SubscribeMsgReq() {
    }
}
