/*
 * Reply to the greeting, holding a status code, info text and an app URL.
 */
package com.jaltatia.tplink.appserver.impl;

public class HelloCloudResponse extends AppServerResponse {
    /**
     * Boxed, so a status that was never set reads as null; unboxing it unchecked throws
     * NullPointerException.
     */
    public Integer tcspStatus;
    public String tcspInfo;
    public String appUrl;

    public String getAppUrl() {
        return this.appUrl;
    }

    public String getTcspInfo() {
        return this.tcspInfo;
    }

    public Integer getTcspStatus() {
        return this.tcspStatus;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setTcspInfo(String tcspInfo) {
        this.tcspInfo = tcspInfo;
    }

    public void setTcspStatus(Integer tcspStatus) {
        this.tcspStatus = tcspStatus;
    }
}
