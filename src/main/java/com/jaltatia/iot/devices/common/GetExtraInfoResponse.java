/*
 * Holds the extra-info reply, with Gson's @SerializedName tying each field to a JSON key that
 * differs from its Java name. Renaming a Java field therefore leaves the mapping intact, but
 * changing an annotation value changes which key is read and written.
 */
package com.jaltatia.iot.devices.common;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.common.Response;

public class GetExtraInfoResponse extends Response {
    /**
     * This field is read from and written to the JSON key "iip", not "ipAddress".
     */
    @SerializedName("iip")
    private String ipAddress;
    @SerializedName("led_status")
    private String ledStatus;
    @SerializedName("password")
    private String password;
    @SerializedName("system_status")
    private String systemStatus;
    @SerializedName("wireless_name")
    private String wirelessName;
    /**
     * The only numeric field; as an Integer it stays null when the key is absent, so unboxing it
     * then throws NullPointerException.
     */
    @SerializedName("wireless_strength")
    private Integer wirelessStrength;

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getLedStatus() {
        return this.ledStatus;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSystemStatus() {
        return this.systemStatus;
    }

    public String getWirelessName() {
        return this.wirelessName;
    }

    public Integer getWirelessStrength() {
        return this.wirelessStrength;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLedStatus(String ledStatus) {
        this.ledStatus = ledStatus;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSystemStatus(String systemStatus) {
        this.systemStatus = systemStatus;
    }

    public void setWirelessName(String wirelessName) {
        this.wirelessName = wirelessName;
    }

    public void setWirelessStrength(Integer wirelessStrength) {
        this.wirelessStrength = wirelessStrength;
    }
}
