/*
 * Plain holder for one USER_MODE_INFO row: a numeric id plus the MAC, user and mode configuration
 * text, with a full constructor for reads and an empty one for building a row before insert.
 */
package com.jaltatia.skylight.common.db.model;

/**
 * Stored in USER_MODE_INFO: a device's mode config as JSON for one user.
 */
public class UserModeInfo {
    /**
     * Null until the row is first inserted; UserModeInfoDao then stores the SQLite row id here.
     */
    private Long id;
    private String mac;
    private String user;
    private String modeConfig;

    public UserModeInfo(Long id, String mac, String user, String modeConfig) {
        this.id = id;
        this.mac = mac;
        this.user = user;
        this.modeConfig = modeConfig;
    }

    public UserModeInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getModeConfig() {
        return modeConfig;
    }

    public void setModeConfig(String modeConfig) {
        this.modeConfig = modeConfig;
    }
}
