package com.jaltatia.iot.devices.common;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.common.Response;

/**
 * The error part of a camera's JSON reply. A missing code means success, as do 0 and 200.
 */
public class DeviceResponse extends Response {
    @SerializedName(value = "errorCode", alternate = {"errCode", "error_code"})
    private Integer errorCode;
    @SerializedName(value = "msg", alternate = {"error_msg", "err_msg"})
    private String msg;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
