package com.jaltatia.iot.devices.common;

import com.google.gson.l_2;
import com.jaltatia.iot.common.Request;

/**
 * Sends content set by the caller under one fixed method name, unchanged.
 */
public class CommonPassthroughRequest extends Request {
    @Override
    public String getMethod() {
        return "commondPassthrough";
    }

    private l_2 requestContent;

    public l_2 getRequestContent() {
        return requestContent;
    }

    public void setRequestContent(l_2 requestContent) {
        this.requestContent = requestContent;
    }
}
