/*
 * Pairs an integer result flag, zero unless given, with a message object that starts as the
 * DEFAULT marker.
 */
package com.jaltatia.tpcamera.model;

public class HttpResponseBeen {
    public static final String RESPONSE_DEFAULT = "DEFAULT";

    public int response_flag = 0;
    public Object response_msg = RESPONSE_DEFAULT;

    public HttpResponseBeen() {
    }

    public HttpResponseBeen(int flag) {
        response_flag = flag;
    }
}
