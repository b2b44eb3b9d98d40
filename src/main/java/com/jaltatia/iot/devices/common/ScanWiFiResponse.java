/*
 * Holds the result of a Wi-Fi scan as Gson reads it. The SerializedName annotations map the
 * capitalized JSON keys onto these fields, and the getters and setters only read and write them.
 */
package com.jaltatia.iot.devices.common;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.common.Response;

import java.util.List;

public class ScanWiFiResponse extends Response {

    @SerializedName("ApInfo")
    private List<AccessPoint> accessPoints;

    /**
     * The count comes from its own ApNum key and nothing here checks it against the list size. It
     * stays 0 when the key is absent, while the list stays null.
     */
    @SerializedName("ApNum")
    private int apNumber;

    @SerializedName("ConnectedAPBSSID")
    private String connectedAPBSSID;

    /**
     * The JSON key is WlanStatus, while the field and its accessors use the name wlanStates.
     */
    @SerializedName("WlanStatus")
    private String wlanStates;

    public List<AccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public int getApNumber() {
        return apNumber;
    }

    public String getConnectedAPBSSID() {
        return connectedAPBSSID;
    }

    public String getWlanStates() {
        return wlanStates;
    }

    public void setAccessPoints(List<AccessPoint> accessPoints) {
        this.accessPoints = accessPoints;
    }

    public void setApNumber(int apNumber) {
        this.apNumber = apNumber;
    }

    public void setConnectedAPBSSID(String connectedAPBSSID) {
        this.connectedAPBSSID = connectedAPBSSID;
    }

    public void setWlanStates(String wlanStates) {
        this.wlanStates = wlanStates;
    }

}
