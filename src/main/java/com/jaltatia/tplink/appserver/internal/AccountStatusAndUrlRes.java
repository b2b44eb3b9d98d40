/*
 * Holds an account status reply together with the server addresses returned alongside it, each
 * field with a plain getter and setter.
 */
package com.jaltatia.tplink.appserver.internal;

public class AccountStatusAndUrlRes {
    private String accountApiUrl;
    private String appServerUrl;
    private String appServerUrlV2;
    /**
     * deletePending and status are primitive ints, so unset values read as 0 rather than null,
     * unlike the boxed fields in most of the sibling classes.
     */
    private int deletePending;
    /**
     * lockedMinutes is stored as a String, so any arithmetic on it needs a null check and a parse
     * first.
     */
    private String lockedMinutes;
    private int status;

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
