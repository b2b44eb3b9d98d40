/*
 * Reply with an errorCode and a session string. It extends Response directly, not DeviceResponse,
 * so it declares its own errorCode and has no msg; both fields are null until set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class SetEncryptKeyResponse extends Response {
    private Integer errorCode;
    private String session;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getSession() {
        return session;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
