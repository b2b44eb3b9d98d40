/*
 * Holds one scanned Wi-Fi access point as read from JSON by Gson, using the capitalised keys in
 * the @SerializedName annotations. It also gives access points a sort order: strongest signal
 * first, then by SSID.
 */
package com.jaltatia.iot.devices.common;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.common.utils.Utils;

import java.io.Serializable;

public class AccessPoint implements Serializable, Comparable<AccessPoint> {

    @SerializedName("AuthType")
    private String authType;

    @SerializedName("BSSID")
    private String bssid;

    @SerializedName("Channel")
    private int channel;

    @SerializedName("EncrypType")
    private String encrypType;

    @SerializedName("HtExtCha")
    private int htExtCha;

    @SerializedName("Signal")
    private int signal;

    @SerializedName("SSID")
    private String ssid;

    public String getAuthType() {
        return authType;
    }

    public String getBssid() {
        return bssid;
    }

    public int getChannel() {
        return channel;
    }

    public String getEncrypType() {
        return encrypType;
    }

    public int getHtExtCha() {
        return htExtCha;
    }

    public int getSignal() {
        return signal;
    }

    public String getSsid() {
        return ssid;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEncrypType(String encrypType) {
        this.encrypType = encrypType;
    }

    public void setHtExtCha(int htExtCha) {
        this.htExtCha = htExtCha;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Sorts by descending signal, so the access point with the larger signal value comes first.
     * For example, if this signal is 40 and the other is 70, the result is 70 - 40 = 30, so this
     * one sorts after the other.
     */
    @Override
    public int compareTo(AccessPoint o) {
        int signalComparison = o.getSignal() - this.getSignal();
        // When signals are equal, the order falls back to comparing the strings that
        // Utils.base64Decode returns for the two SSIDs.
        if (signalComparison == 0) {
            return Utils.base64Decode(this.getSsid()).compareTo(Utils.base64Decode(o.getSsid()));
        } else {
            return signalComparison;
        }
    }
}
