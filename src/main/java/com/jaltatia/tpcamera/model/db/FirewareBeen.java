/*
 * Holds firmware upgrade information for one device, keyed by deviceId: the current firmware id
 * and the new firmware's id, type, version, release date, download URL, release log and log URL,
 * plus a location value. It is a plain data holder. Its only logic is a toString that lists most
 * of those fields.
 */
package com.jaltatia.tpcamera.model.db;

import com.jaltatia.tpcamera.database.annotate.Id;
import com.jaltatia.tpcamera.database.annotate.Transient;

import java.io.Serializable;

public class FirewareBeen implements Serializable {
    @Transient
    private static final long serialVersionUID = -6732592436295973473L;
    
    /**
     * The only setter for this field is setDiviceId; no method named setDeviceId exists in this
     * class.
     */
    @Id
    private String deviceId;
    private int fwType;
    private String fwVer;
    /**
     * The release date is stored as given, with no parsing or format check.
     */
    private String fwReleaseDate;
    private String newFwId;
    private String fwUrl;
    private String fwReleaseLog;
    private String fwReleaseLogUrl;
    /**
     * fwType and fwLocation read 0 until set.
     */
    private int fwLocation;
    private String curFwId;
    

    public String getCurFwId() {
        return curFwId;
    }

    public String getDeviceId() {
        return deviceId;
    }
    

    public int getFwLocation() {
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
    
    public int getFwType() {
        return fwType;
    }

    public String getFwUrl() {
        return fwUrl;
    }

    public String getFwVer() {
        return fwVer;
    }
    
    public String getNewFwId() {
        return newFwId;
    }

    public void setCurFwId(String curFwId) {
        this.curFwId = curFwId;
    }

    public void setDiviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    

    public void setFwLocation(int fwLocation) {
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
    
    public void setFwType(int fwType) {
        this.fwType = fwType;
    }
    
    public void setFwUrl(String fwUrl) {
        this.fwUrl = fwUrl;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

    public void setNewFwId(String newFwId) {
        this.newFwId = newFwId;
    }
    
    @Override
    public String toString() {
        // deviceId and fwUrl are not printed. Every other field appears on its own line, starting
        // with curFwId.
        return "curFwId:" + curFwId +
               "\nfwType:" + fwType +
               "\nfwVer:" + fwVer +
               "\nfwReleaseDate:" + fwReleaseDate +
               "\nnewFwId:" + newFwId +
               "\nfwReleaseLog:" + fwReleaseLog +
               "\nfwReleaseLogUrl:" + fwReleaseLogUrl +
               "\nfwLocation:" + fwLocation;
    }
   
}
