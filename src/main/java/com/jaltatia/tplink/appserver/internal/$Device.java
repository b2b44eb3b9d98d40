/*
 * Describes one device entry as mutable fields, each with a getter and a setter that neither
 * validates nor converts its value. Every field is a reference type, so anything never set stays
 * null, and code that unboxes role, status or the region flag must check for null first. Other
 * classes in this package reuse the type both as a list element and as a base class.
 */
package com.jaltatia.tplink.appserver.internal;

class $Device {
    private String alias;
    /**
     * Two server address fields sit side by side, and this class never picks between them; the
     * caller chooses which one to read.
     */
    private String appServerUrl;
    private String appServerUrlV2;
    private String deviceHwVer;
    private String deviceId;
    private String deviceMac;
    private String deviceModel;
    private String deviceName;
    private String deviceType;
    private String fwId;
    private String fwVer;
    private String hwId;
    /**
     * The accessors are named getSameRegion and setSameRegion, so the property name seen through
     * the accessors is sameRegion while the field is isSameRegion. Mapping by field and mapping by
     * accessor would therefore use different keys.
     */
    private Boolean isSameRegion;
    private String oemId;
    /**
     * Role and status are raw Integer codes that this class neither checks nor interprets.
     */
    private Integer role;
    private Integer status;

    public $Device() {
    }

    public String getAlias() {
        return alias;
    }

    public String getAppServerUrl() {
        return appServerUrl;
    }

    public String getAppServerUrlV2() {
        return appServerUrlV2;
    }

    public String getDeviceHwVer() {
        return deviceHwVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFwId() {
        return fwId;
    }

    public String getFwVer() {
        return fwVer;
    }

    public String getHwId() {
        return hwId;
    }

    public String getOemId() {
        return oemId;
    }

    public Integer getRole() {
        return role;
    }

    public Boolean getSameRegion() {
        return isSameRegion;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }

    public void setAppServerUrlV2(String appServerUrlV2) {
        this.appServerUrlV2 = appServerUrlV2;
    }

    public void setDeviceHwVer(String deviceHwVer) {
        this.deviceHwVer = deviceHwVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFwId(String fwId) {
        this.fwId = fwId;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setSameRegion(Boolean sameRegion) {
        // The assignment omits this. because the parameter name sameRegion differs from the field
        // name.
        isSameRegion = sameRegion;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
