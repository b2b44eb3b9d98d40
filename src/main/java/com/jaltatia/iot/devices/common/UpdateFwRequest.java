/*
 * Request with method name updateFw. It carries a firmware URL, the Boolean switches
 * requireCheckFwUpgradeResult, requireDownloadStatus, requireFlash, requireFwDownload and
 * stopProgress, and a Long pullingInterval. Every field is boxed and starts null, so a caller can
 * leave any of them unset. The class only stores these values and checks none of them.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class UpdateFwRequest extends Request {
    private String fwUrl;
    /**
     * Each switch is a Boolean, so unset (null) stays distinct from false.
     */
    private Boolean requireCheckFwUpgradeResult;
    private Boolean requireDownloadStatus;
    private Boolean requireFlash;
    private Boolean requireFwDownload;
    /**
     * Held as a Long with no unit or range checked here.
     */
    private Long pullingInterval;
    private Boolean stopProgress;

    public String getFwUrl() {
        return this.fwUrl;
    }

    @Override
    public String getMethod() {
        return "updateFw";
    }

    public Long getPullingInterval() {
        return this.pullingInterval;
    }

    public Boolean getRequireCheckFwUpgradeResult() {
        return this.requireCheckFwUpgradeResult;
    }

    public Boolean getRequireDownloadStatus() {
        return this.requireDownloadStatus;
    }

    public Boolean getRequireFlash() {
        return this.requireFlash;
    }

    public Boolean getRequireFwDownload() {
        return this.requireFwDownload;
    }

    public Boolean getStopProgress() {
        return this.stopProgress;
    }

    public void setFwUrl(String fwUrl) {
        this.fwUrl = fwUrl;
    }

    public void setPullingInterval(Long pullingInterval) {
        this.pullingInterval = pullingInterval;
    }

    public void setRequireCheckFwUpgradeResult(Boolean requireCheckFwUpgradeResult) {
        this.requireCheckFwUpgradeResult = requireCheckFwUpgradeResult;
    }

    public void setRequireDownloadStatus(Boolean requireDownloadStatus) {
        this.requireDownloadStatus = requireDownloadStatus;
    }

    public void setRequireFlash(Boolean requireFlash) {
        this.requireFlash = requireFlash;
    }

    public void setRequireFwDownload(Boolean requireFwDownload) {
        this.requireFwDownload = requireFwDownload;
    }

    public void setStopProgress(Boolean stopProgress) {
        this.stopProgress = stopProgress;
    }
}
