/*
 * Mutable bean with two string fields and one Integer field, each with a plain getter and setter
 * and no validation.
 */
package com.jaltatia.tplink.appserver.internal;

class RegisterRes {
    private String appUrl;
    private String tcspInfo;
    /**
     * Boxed Integer rather than int, so it stays null until set and callers must check for null
     * before unboxing.
     */
    private Integer tcspStatus;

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

    public RegisterRes() {
    }
}
