/*
 * Holds a wireless strength value and a Wi-Fi SSID, each null until set. mergeFrom copies only the
 * non-null values of another instance, so a partial update keeps what it leaves out. clone returns
 * a new instance holding the same two values.
 */
package com.jaltatia.iot.devices.common;

public class WirelessState {
    private Integer wirelessStrength;
    private String wifiSSID;

    public WirelessState() {
    }

    public String getWifiSSID() {
        return this.wifiSSID;
    }

    public Integer getWirelessStrength() {
        return this.wirelessStrength;
    }

    /**
     * state must not be null; an empty SSID string still overwrites, since only null is skipped.
     */
    public void mergeFrom(WirelessState state) {
        if (state.getWirelessStrength() != null) {
            this.setWirelessStrength(state.getWirelessStrength());
        }

        if (state.getWifiSSID() != null) {
            this.setWifiSSID(state.getWifiSSID());
        }

    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public void setWirelessStrength(Integer wirelessStrength) {
        this.wirelessStrength = wirelessStrength;
    }

    @Override
    public String toString() {
        return "WirelessState{wirelessStrength=" + this.wirelessStrength + ", wifiSSID='" + this.wifiSSID + '\'' + '}';
    }

    @Override
    public WirelessState clone() {
        WirelessState copy = new WirelessState();
        copy.setWifiSSID(this.getWifiSSID());
        copy.setWirelessStrength(this.getWirelessStrength());
        return copy;
    }
}
