/*
 * Reply type carrying firmware download progress, update status, a failure flag and flash and
 * reboot times.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class FirmwareDownloadProgress extends Response {
    private Integer downloadProgress;
    private String fwUpdateStatus;
    private Boolean failed;
    private Integer flashTime;
    private Integer rebootTime;

    public Integer getDownloadProgress() {
        return downloadProgress;
    }

    public Boolean getFailed() {
        return failed;
    }

    /**
     * Returns 0 when no flash time has been set, so callers get a plain int; getDownloadProgress
     * and getFailed can still return null.
     */
    public int getFlashTime() {
        return flashTime != null ? flashTime : 0;
    }

    public String getFwUpdateStatus() {
        return fwUpdateStatus;
    }

    public int getRebootTime() {
        return rebootTime != null ? rebootTime : 0;
    }

    public void setDownloadProgress(Integer downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setFailed(Boolean failed) {
        this.failed = failed;
    }

    /**
     * Takes an int, so once set this field cannot go back to null.
     */
    public void setFlashTime(int flashTime) {
        this.flashTime = flashTime;
    }

    public void setFwUpdateStatus(String fwUpdateStatus) {
        this.fwUpdateStatus = fwUpdateStatus;
    }

    public void setRebootTime(int rebootTime) {
        this.rebootTime = rebootTime;
    }
}
