/*
 * Request for the setWiFiInfo call, carrying wireless settings: ssid, auth, encryp, channel,
 * enable and sameAsHost, a WEP key with its index, and a WPA key. getMethod returns the call name
 * and every other member is a plain accessor. So nothing here checks that the fields fit together.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetWiFiInfoRequest extends Request {

    /**
     * Most settings, including channel and enable, are strings rather than numbers or booleans, so
     * their format is whatever the caller sets.
     */
    private String auth;
    private String channel;
    private String enable;
    private String encryp;
    /**
     * The only primitive field: unlike the String fields it can never be null, and it stays 0 when
     * never set.
     */
    private int htExtCha;
    private String sameAsHost;
    private String ssid;
    /**
     * The WEP key, its index and the WPA key can all be set at once; nothing in this class picks
     * between them.
     */
    private String wepKey;
    private String wepKeyIndex;
    private String wpaKey;

    public String getAuth() {
        return this.auth;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getEnable() {
        return this.enable;
    }

    public String getEncryp() {
        return this.encryp;
    }

    public int getHtExtCha() {
        return this.htExtCha;
    }

    @Override
    public String getMethod() {
        return "setWiFiInfo";
    }

    public String getSameAsHost() {
        return this.sameAsHost;
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getWepKey() {
        return this.wepKey;
    }

    public String getWepKeyIndex() {
        return this.wepKeyIndex;
    }

    public String getWpaKey() {
        return this.wpaKey;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setEncryp(String encryp) {
        this.encryp = encryp;
    }

    public void setHtExtCha(int htExtCha) {
        this.htExtCha = htExtCha;
    }

    public void setSameAsHost(String sameAsHost) {
        this.sameAsHost = sameAsHost;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setWepKey(String wepKey) {
        this.wepKey = wepKey;
    }

    public void setWepKeyIndex(String wepKeyIndex) {
        this.wepKeyIndex = wepKeyIndex;
    }

    public void setWpaKey(String wpaKey) {
        this.wpaKey = wpaKey;
    }
}
