/*
 * Holds one device's stored record: its MAC, login password, cookie and token, avatar name and
 * URL, audio mute setting, image URL and relay server port, read and written through plain getters
 * and setters with no checks. DeviceInfoDao keys the DEVICE_INFO table on the MAC and builds
 * instances through the ten-argument constructor or refills them through the setters.
 */
package com.jaltatia.skylight.common.db.model;

public class DeviceInfo {
    /**
     * Primary key in DeviceInfoDao; a record whose MAC is null cannot be inserted there, since
     * that column is NOT NULL.
     */
    private String deviceMac;
    private String deviceLoginPwd;
    private String deviceLoginCookie;
    private String deviceLoginToken;
    private String avatarName;
    /**
     * Primitive, so it is never null: it defaults to false and DeviceInfoDao always stores it as 1
     * or 0.
     */
    private boolean isDefaultAvatarName;
    private String deviceAvatarUrl;
    /**
     * Wrapper type, so null is a third state beside true and false; DeviceInfoDao keeps it as a
     * NULL column rather than 0.
     */
    private Boolean isMuteAudio;
    private String preImageUrl;
    /**
     * Nullable as well; no range check is made, so any int, including a negative one, is kept as
     * given.
     */
    private Integer relayServerPort;

    /**
     * Parameters follow the DEVICE_INFO column order 0 to 9, which DeviceInfoDao.readEntity passes
     * positionally, so reordering them here silently swaps the values read back.
     */
    public DeviceInfo(String deviceMac, String deviceLoginPwd, String deviceLoginCookie,
                      String deviceLoginToken, String avatarName, boolean isDefaultAvatarName,
                      String deviceAvatarUrl, Boolean isMuteAudio, String preImageUrl,
                      Integer relayServerPort) {
        this.deviceMac = deviceMac;
        this.deviceLoginPwd = deviceLoginPwd;
        this.deviceLoginCookie = deviceLoginCookie;
        this.deviceLoginToken = deviceLoginToken;
        this.avatarName = avatarName;
        this.isDefaultAvatarName = isDefaultAvatarName;
        this.deviceAvatarUrl = deviceAvatarUrl;
        this.isMuteAudio = isMuteAudio;
        this.preImageUrl = preImageUrl;
        this.relayServerPort = relayServerPort;
    }

    ////////////////////////////start getter/////////////////////////////
    public String getAvatarName() {
        return avatarName;
    }

    public String getDeviceAvatarUrl() {
        return deviceAvatarUrl;
    }

    public String getDeviceLoginCookie() {
        return deviceLoginCookie;
    }

    public String getDeviceLoginPwd() {
        return deviceLoginPwd;
    }

    public String getDeviceLoginToken() {
        return deviceLoginToken;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public boolean getIsDefaultAvatarName() {
        return isDefaultAvatarName;
    }

    public Boolean getIsMuteAudio() {
        return isMuteAudio;
    }

    public String getPreImageUrl() {
        return preImageUrl;
    }

    public Integer getRelayServerPort() {
        return relayServerPort;
    }
    ////////////////////////////end getter/////////////////////////////

    ////////////////////////////start setter/////////////////////////////
    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public void setDeviceAvatarUrl(String deviceAvatarUrl) {
        this.deviceAvatarUrl = deviceAvatarUrl;
    }

    public void setDeviceLoginCookie(String deviceLoginCookie) {
        this.deviceLoginCookie = deviceLoginCookie;
    }

    public void setDeviceLoginPwd(String deviceLoginPwd) {
        this.deviceLoginPwd = deviceLoginPwd;
    }

    public void setDeviceLoginToken(String deviceLoginToken) {
        this.deviceLoginToken = deviceLoginToken;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setIsDefaultAvatarName(boolean isDefaultAvatarName) {
        this.isDefaultAvatarName = isDefaultAvatarName;
    }

    public void setIsMuteAudio(Boolean isMuteAudio) {
        this.isMuteAudio = isMuteAudio;
    }

    public void setPreImageUrl(String preImageUrl) {
        this.preImageUrl = preImageUrl;
    }

    public void setRelayServerPort(Integer relayServerPort) {
        this.relayServerPort = relayServerPort;
    }

    ////////////////////////////end setter/////////////////////////////

    public DeviceInfo() {}
}
