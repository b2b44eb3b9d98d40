/*
 * Value holder for one WIFI_INFO entry: an SSID and its password, each settable, with both left
 * null by the no-argument constructor.
 */
package com.jaltatia.skylight.common.db.model;

/**
 * Stored in WIFI_INFO: a Wi-Fi password remembered by SSID.
 */
public class WifiInfo {
    private String ssid;
    private String password;

    public WifiInfo(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public WifiInfo() {
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
