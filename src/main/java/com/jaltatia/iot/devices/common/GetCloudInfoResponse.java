/*
 * Carries the cloud-info reply as ten independent fields with matching getters and setters; no
 * method reads or checks another. Every field is a boxed Integer, Boolean or String, so each stays
 * null until its setter runs, and callers must handle null before unboxing into a primitive.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class GetCloudInfoResponse extends Response {
    /**
     * Integer status codes are stored exactly as given; no range is checked here, and unboxing a
     * null one throws NullPointerException.
     */
    private Integer certificationStatus;
    private String fwDownloadInfoPage;
    private Integer fwNotifyType;
    /**
     * The accessors keep the is prefix, getIsBinded and setIsBinded, rather than the isBinded form
     * a primitive boolean property would use.
     */
    private Boolean isBinded;
    private Boolean isCloudConnectionActive;
    private String server;
    /**
     * stopConnect is an Integer, not a Boolean, so any int value can be stored.
     */
    private Integer stopConnect;
    private String tcspInfo;
    private Integer tcspStatus;
    private String username;

    public Integer getCertificationStatus() {
        return this.certificationStatus;
    }

    public String getFwDownloadInfoPage() {
        return this.fwDownloadInfoPage;
    }

    public Integer getFwNotifyType() {
        return this.fwNotifyType;
    }

    public Boolean getIsBinded() {
        return this.isBinded;
    }

    public Boolean getIsCloudConnectionActive() {
        return this.isCloudConnectionActive;
    }

    public String getServer() {
        return this.server;
    }

    public Integer getStopConnect() {
        return this.stopConnect;
    }

    public String getTcspInfo() {
        return this.tcspInfo;
    }

    public Integer getTcspStatus() {
        return this.tcspStatus;
    }

    public String getUsername() {
        return this.username;
    }

    public void setCertificationStatus(Integer certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public void setFwDownloadInfoPage(String fwDownloadInfoPage) {
        this.fwDownloadInfoPage = fwDownloadInfoPage;
    }

    public void setFwNotifyType(Integer fwNotifyType) {
        this.fwNotifyType = fwNotifyType;
    }

    public void setIsBinded(Boolean isBinded) {
        this.isBinded = isBinded;
    }

    public void setIsCloudConnectionActive(Boolean isCloudConnectionActive) {
        this.isCloudConnectionActive = isCloudConnectionActive;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setStopConnect(Integer stopConnect) {
        this.stopConnect = stopConnect;
    }

    public void setTcspInfo(String tcspInfo) {
        this.tcspInfo = tcspInfo;
    }

    public void setTcspStatus(Integer tcspStatus) {
        this.tcspStatus = tcspStatus;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
