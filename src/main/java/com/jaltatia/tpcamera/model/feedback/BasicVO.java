/*
 * Plain mutable holder for eight text attributes describing a client and its device, filled
 * through setters and read back through getters. Every field starts null, and each setter
 * overwrites its value with no checks, so null or empty strings are stored exactly as given. Six
 * of the fields have both a getter and a setter, while account and phoneModel have only setters.
 */
package com.jaltatia.tpcamera.model.feedback;

public class BasicVO {
    private String account;
    private String appID;
    private String clientType;
    private String devID;
    private String devModel;
    private String firmwareVersion;
    private String networkType;
    private String phoneModel;

    public String getAppID() {
        return appID;
    }

    public String getClientType() {
        return clientType;
    }

    public String getDevID() {
        return devID;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
