/*
 * Holds a device id, a token and request data of any type for a passthrough call.
 */
package com.jaltatia.tplink.appserver.internal;

class PassthroughReq {
    private String deviceId;
    /**
     * Typed Object, so any payload shape fits.
     */
    private Object requestData;
    private String token;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRequestData(Object requestData) {
        this.requestData = requestData;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
