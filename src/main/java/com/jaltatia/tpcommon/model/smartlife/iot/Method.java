/*
 * Holds a device reply's error code and message, and accepts several JSON key spellings for each
 * through Gson.
 */
package com.jaltatia.tpcommon.model.smartlife.iot;

import com.google.gson.annotations.SerializedName;

public class Method {

    @SerializedName(value = "errorCode", alternate = {"errCode", "error_code", "err_code"})
    public Integer err_code;

    @SerializedName(value = "error_msg", alternate = "err_msg")
    public String err_msg;

}
