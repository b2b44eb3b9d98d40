package com.jaltatia.tplink.appserver.impl;

public class HelloCloudResponse extends AppServerResponse {
    /**
     * tcspStatus is an Integer, so it is null when the reply omits it. Check it before unboxing to
     * avoid a NullPointerException.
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

    public void setAppUrl(String str) {
        this.appUrl = str;
    }

    public void setTcspInfo(String str) {
        this.tcspInfo = str;
    }

    public void setTcspStatus(Integer num) {
        this.tcspStatus = num;
    }
}
