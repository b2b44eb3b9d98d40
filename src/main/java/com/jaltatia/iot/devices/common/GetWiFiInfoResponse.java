/*
 * Holds one WLAN status string, which Gson reads from the JSON key "WlanStatus" with a capital W,
 * not "wlanStatus".
 */
package com.jaltatia.iot.devices.common;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.common.Response;

public class GetWiFiInfoResponse extends Response {
    @SerializedName("WlanStatus")
    private String wlanStatus;

    public String getWlanStatus() {
        return this.wlanStatus;
    }

    public void setWlanStatus(String wlanStatus) {
        this.wlanStatus = wlanStatus;
    }
}
