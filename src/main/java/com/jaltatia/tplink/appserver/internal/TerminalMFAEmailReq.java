/*
 * Public mutable bean of five string fields, among them a cloud user name, a cloud password, a
 * locale and a terminal UUID, each with a plain getter and setter. It declares no constructor, so
 * Java supplies the implicit public no-argument one. No setter checks its input, so any field
 * stays null until set, and the password is held as an ordinary String.
 */
package com.jaltatia.tplink.appserver.internal;

public class TerminalMFAEmailReq {
    private String appType;
    private String cloudPassword;
    private String cloudUserName;
    private String locale;
    private String terminalUUID;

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
