/*
 * Response for feedback, holding a single message string.
 */
package com.jaltatia.tplink.appserver.impl;

public class FeedbackResponse extends AppServerResponse {
    public String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
