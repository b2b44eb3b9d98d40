/*
 * Carries one device call's outcome: a cloud response, an exception, a session cookie and the raw
 * reply text. The constructor taking an IOTResponse always sets the cookie to null, and the one
 * taking a cookie always sets the cloud response to null, so neither builds an instance holding
 * both. The no-argument form leaves every field null.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.IOTResponse;

public class TPDeviceResponse {

    private static final SDKLogger logger = SDKLogger.getInstance(TPDeviceResponse.class.getName());

    public IOTResponse cloudResponse;
    public String cookie;
    public String response;
    public Exception exception;

    public IOTResponse getCloudResponse() {
        return cloudResponse;
    }

    public String getCookie() {
        return cookie;
    }

    public Exception getException() {
        return exception;
    }

    public String getResponse() {
        return response;
    }

    public void setCookie(String cookie){
        this.cookie = cookie;
    }

    public TPDeviceResponse() {
        cloudResponse = null;
        exception = null;
        cookie = null;
        response = null;
    }

    /**
     * The cookie starts null here; setCookie can add one afterwards.
     */
    public TPDeviceResponse(IOTResponse iotResponse, Exception e, String response) {
        this.cloudResponse = iotResponse;
        this.exception = e;
        this.cookie = null;
        this.response = response;
    }

    public TPDeviceResponse(Exception e, String cookie, String response) {
        this.cloudResponse = null;
        this.exception = e;
        this.cookie = cookie;
        this.response = response;
    }
}
