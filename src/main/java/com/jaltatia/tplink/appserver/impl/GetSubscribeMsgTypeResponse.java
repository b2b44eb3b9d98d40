/*
 * Holds the subscribed message types as strings; the setter stores the given list itself and the
 * getter returns that same list.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.List;

public class GetSubscribeMsgTypeResponse extends AppServerResponse {
    public List subscribeMsgType;

    public List<String> getSubscribeMsgType() {
        return this.subscribeMsgType;
    }

    public void setSubscribeMsgType(List<String> subscribeMsgType) {
        this.subscribeMsgType = subscribeMsgType;
    }
}
