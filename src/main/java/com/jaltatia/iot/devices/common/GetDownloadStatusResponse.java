/*
 * Carries a download's status text and its downloadRatio. Both are boxed, so either can be null
 * when not set; the set of status values is not fixed here.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class GetDownloadStatusResponse extends Response {
    private String status;
    private Integer downloadRatio;

    public Integer getDownloadRatio() {
        return downloadRatio;
    }

    public String getStatus() {
        return status;
    }

    public void setDownloadRatio(Integer downloadRatio) {
        this.downloadRatio = downloadRatio;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
