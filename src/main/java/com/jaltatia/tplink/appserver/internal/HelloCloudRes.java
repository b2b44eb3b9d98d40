/*
 * A reply holding an app URL plus a tcspInfo string and a tcspStatus code, each with plain
 * accessors.
 */
package com.jaltatia.tplink.appserver.internal;

class HelloCloudRes {
    private String appUrl;
    private String tcspInfo;
    /**
     * tcspStatus is boxed and null until set, so unboxing it without a check throws a
     * NullPointerException.
     */
    private Integer tcspStatus;

    public HelloCloudRes() {
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getTcspInfo() {
        return tcspInfo;
    }

    public Integer getTcspStatus() {
        return tcspStatus;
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
