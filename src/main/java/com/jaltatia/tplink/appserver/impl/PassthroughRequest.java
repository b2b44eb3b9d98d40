/*
 * Wraps any payload for the passthrough call. requestData is typed Object, so any value fits, and
 * its shape is left to the caller.
 */
package com.jaltatia.tplink.appserver.impl;

public class PassthroughRequest extends AppServerRequest {
    public Object requestData;

    @Override
    public String getMethod() {
        return "passthrough";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/passthrough";
    }

    public Object getRequestData() {
        return this.requestData;
    }

    public void setRequestData(Object requestData) {
        this.requestData = requestData;
    }
}
