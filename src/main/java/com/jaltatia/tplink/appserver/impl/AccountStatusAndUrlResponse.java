/*
 * Response bean for the account status lookup, holding an account API URL, two app server URLs and
 * three status values. Every value sits in a public field with a getter and setter, so it can be
 * filled either through the setters or directly.
 */
package com.jaltatia.tplink.appserver.impl;

public class AccountStatusAndUrlResponse extends AppServerResponse {
    public String accountApiUrl;
    public String appServerUrl;
    public String appServerUrlV2;
    /**
     * Primitive int, so a response that never sets it reads as 0 rather than null; deletePending
     * behaves the same way.
     */
    public int status;
    public int deletePending;
    /**
     * Kept as a String, unlike the two int status fields above it.
     */
    public String lockedMinutes;

    public String getAccountApiUrl() {
        return accountApiUrl;
    }

    public String getAppServerUrl() {
        return appServerUrl;
    }

    public String getAppServerUrlV2() {
        return appServerUrlV2;
    }

    public int getDeletePending() {
        return deletePending;
    }

    public String getLockedMinutes() {
        return lockedMinutes;
    }

    public int getStatus() {
        return status;
    }

    public void setAccountApiUrl(String accountApiUrl) {
        this.accountApiUrl = accountApiUrl;
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }

    public void setAppServerUrlV2(String appServerUrlV2) {
        this.appServerUrlV2 = appServerUrlV2;
    }

    public void setDeletePending(int deletePending) {
        this.deletePending = deletePending;
    }

    public void setLockedMinutes(String lockedMinutes) {
        this.lockedMinutes = lockedMinutes;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
