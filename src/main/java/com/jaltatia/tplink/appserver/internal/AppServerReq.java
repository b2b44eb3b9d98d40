package com.jaltatia.tplink.appserver.internal;

/**
 * The envelope of a request sent without a path: the method name and its params object.
 */
class AppServerReq<T> {
    private String method;
    private T params;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
