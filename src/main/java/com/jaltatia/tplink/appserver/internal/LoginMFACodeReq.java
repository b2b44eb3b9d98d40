/*
 * A request carrying a user name, an entered code, a process id string, an MFA type and a terminal
 * binding flag, each with plain accessors and no validation.
 */
package com.jaltatia.tplink.appserver.internal;

public class LoginMFACodeReq {
    private String appType;
    private String cloudUserName;
    private String code;
    /**
     * The field names start with the capitals MFA. JavaBeans keeps a name unchanged when its first
     * two letters are uppercase, so the accessor-derived property names are MFAProcessId and
     * MFAType.
     */
    private String MFAProcessId;
    /**
     * MFAType and terminalBindEnabled are primitives, so when unset they read as 0 and false
     * rather than null.
     */
    private int MFAType;
    private boolean terminalBindEnabled;

    public String getAppType() {
        return appType;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public String getCode() {
        return code;
    }

    public String getMFAProcessId() {
        return MFAProcessId;
    }

    public int getMFAType() {
        return MFAType;
    }

    public boolean isTerminalBindEnabled() {
        return terminalBindEnabled;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMFAProcessId(String MFAProcessId) {
        this.MFAProcessId = MFAProcessId;
    }

    public void setMFAType(int MFAType) {
        this.MFAType = MFAType;
    }

    public void setTerminalBindEnabled(boolean terminalBindEnabled) {
        this.terminalBindEnabled = terminalBindEnabled;
    }
}
