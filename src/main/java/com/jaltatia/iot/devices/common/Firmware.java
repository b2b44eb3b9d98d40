/*
 * Describes one firmware image by type, version, release date, download URL, title, release log,
 * log URL and location, all nullable, with a clone that FirmwareInfo uses to copy its firmware
 * list.
 */
package com.jaltatia.iot.devices.common;

public class Firmware {
    /**
     * fwType and fwLocation are Integers that this class stores without checking any range.
     */
    private Integer fwType;
    private String fwVersion;
    /**
     * Release date is kept as a String exactly as supplied; no date parsing happens here.
     */
    private String fwReleaseDate;
    private String fwUrl;
    private String fwTitle;
    private String fwReleaseLog;
    private String fwReleaseLogUrl;
    private Integer fwLocation;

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

    public String getFwVersion() {
        return fwVersion;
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

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    @Override
    public String toString() {
        // Values print in field order, strings quoted and nulls shown as null;
        // FirmwareInfo.toString joins these strings with no separator.
        return "Firmware{" +
                "fwType=" + fwType +
                ", fwVersion='" + fwVersion + '\'' +
                ", fwReleaseDate='" + fwReleaseDate + '\'' +
                ", fwUrl='" + fwUrl + '\'' +
                ", fwTitle='" + fwTitle + '\'' +
                ", fwReleaseLog='" + fwReleaseLog + '\'' +
                ", fwReleaseLogUrl='" + fwReleaseLogUrl + '\'' +
                ", fwLocation=" + fwLocation +
                '}';
    }

    @Override
    public Firmware clone() {
        Firmware firmware = new Firmware();
        firmware.setFwType(fwType);
        firmware.setFwVersion(fwVersion);
        firmware.setFwReleaseDate(fwReleaseDate);
        firmware.setFwUrl(fwUrl);
        firmware.setFwTitle(fwTitle);
        firmware.setFwReleaseLog(fwReleaseLog);
        firmware.setFwReleaseLogUrl(fwReleaseLogUrl);
        firmware.setFwLocation(fwLocation);
        return firmware;
    }
}
