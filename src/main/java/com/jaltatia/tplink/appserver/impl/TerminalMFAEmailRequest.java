/*
 * Carries a cloud user name and password, app type, locale and terminal UUID for the method
 * "getEmailVC4TerminalMFA". getPathV2 returns a path under /api/v2/account, not /api/v2/common.
 * Each value is a public String with a plain getter and setter. Nothing here checks or fills any
 * of them.
 */
package com.jaltatia.tplink.appserver.impl;

public class TerminalMFAEmailRequest extends AppServerRequest {
    public String appType;

    public String cloudPassword;

    public String cloudUserName;

    public String locale;

    /**
     * Same name and type as the terminalUUID in TerminalBindParam, though the two classes share no
     * code and nothing here links them.
     */
    public String terminalUUID;


    public String getAppType() {
        return this.appType;
    }

    public String getCloudPassword() {
        return this.cloudPassword;
    }

    public String getCloudUserName() {
        return this.cloudUserName;
    }

    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getMethod() {
        return "getEmailVC4TerminalMFA";
    }

    /**
     * Same account prefix as UpdateAccountInfoRequest, unlike the device-related requests that use
     * the common prefix.
     */
    @Override
    public String getPathV2() {
        return "/api/v2/account/getEmailVC4TerminalMFA";
    }


    public String getTerminalUUID() {
        return this.terminalUUID;
    }


    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }
}
