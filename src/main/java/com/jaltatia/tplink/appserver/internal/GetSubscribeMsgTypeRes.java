/*
 * Holds the subscribed message types as a list of strings. The list reference is kept as given and
 * is null until set.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class GetSubscribeMsgTypeRes {
    private List<String> subscribeMsgType;

    public GetSubscribeMsgTypeRes() {
    }

    public List<String> getSubscribeMsgType() {
        return subscribeMsgType;
    }

    public void setSubscribeMsgType(List<String> subscribeMsgType) {
        this.subscribeMsgType = subscribeMsgType;
    }
}
