/*
 * Carries one firmware record through getters and setters. Unlike the other records here, its
 * fields are package-private, so any code in this package can read or write them directly and
 * bypass the accessors.
 */
package com.jaltatia.tplink.appserver.internal;

class $Firmware {
    /**
     * fwLocation and fwType are boxed Integer codes that stay null until set, and this class does
     * not interpret their values.
     */
    Integer fwLocation;
    /**
     * The release date is kept as a plain string, so no parsing or ordering by date happens here.
     */
    String fwReleaseDate;
    String fwReleaseLog;
    String fwReleaseLogUrl;
    String fwTitle;
    Integer fwType;
    String fwUrl;
    String fwVer;

    public $Firmware() {
    }

    public Integer getFwLocation() {
        return fwLocation;
    }

    public String getFwReleaseDate() {
        return fwReleaseDate;
    }

    public String getFwReleaseLog() {
        return fwReleaseLog;
    }

    public String getFwReleaseLogUrl() {
        return fwReleaseLogUrl;
    }

    public String getFwTitle() {
        return fwTitle;
    }

    public Integer getFwType() {
        return fwType;
    }

    public String getFwUrl() {
        return fwUrl;
    }

    public String getFwVer() {
        return fwVer;
    }

    public void setFwLocation(Integer fwLocation) {
        this.fwLocation = fwLocation;
    }

    public void setFwReleaseDate(String fwReleaseDate) {
        this.fwReleaseDate = fwReleaseDate;
    }

    public void setFwReleaseLog(String fwReleaseLog) {
        this.fwReleaseLog = fwReleaseLog;
    }

    public void setFwReleaseLogUrl(String fwReleaseLogUrl) {
        this.fwReleaseLogUrl = fwReleaseLogUrl;
    }

    public void setFwTitle(String fwTitle) {
        this.fwTitle = fwTitle;
    }

    public void setFwType(Integer fwType) {
        this.fwType = fwType;
    }

    public void setFwUrl(String fwUrl) {
        this.fwUrl = fwUrl;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

}
