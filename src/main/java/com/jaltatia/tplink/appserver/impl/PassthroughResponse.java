/*
 * Returns the passthrough reply as a single string; any parsing is left to the caller.
 */
package com.jaltatia.tplink.appserver.impl;

public class PassthroughResponse extends AppServerResponse {
    public String responseData;

    public String getResponseData() {
        return this.responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
