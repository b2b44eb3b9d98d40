/*
 * Request that carries an arbitrary JSON object under a fixed method name. The response type is
 * CommonPassthroughResponse.
 */
package com.jaltatia.iot.devices.common;

import com.google.gson.JsonObject;
import com.jaltatia.iot.common.Request;

public class CommonPassthroughRequest extends Request {
    /**
     * The method name is a fixed string literal and must match the receiving side's name exactly.
     */
    @Override
    public String getMethod() {
        return "commondPassthrough";
    }

    private JsonObject requestContent;

    public JsonObject getRequestContent() {
        return requestContent;
    }

    public void setRequestContent(JsonObject requestContent) {
        this.requestContent = requestContent;
    }
}
