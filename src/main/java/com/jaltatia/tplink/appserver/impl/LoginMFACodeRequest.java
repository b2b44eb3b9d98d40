/*
 * Finishes a login that needs a second factor. It sends the user name, app type, process id,
 * factor type and code to the checkMFACodeAndLogin route under /api/v2/account. Every field is
 * public and set without checks.
 */
package com.jaltatia.tplink.appserver.impl;

public class LoginMFACodeRequest extends AppServerRequest {
    public String cloudUserName;
    public String appType;
    /**
     * LoginResponse has a field with the same name; nothing here links the two, so the caller must
     * copy the value across.
     */
    public String mfaProcessId;
    /**
     * Starts false; it has a setter but no getter.
     */
    public boolean terminalBindEnabled = false;
    /**
     * A primitive int, so an unset type reads as 0, not null. LoginResponse reports its supported
     * types as Integer codes of the same kind.
     */
    public int mfaType;
    public String code;

    public String getAppType() {
        return this.appType;
    }

    public String getCloudUserName() {
        return this.cloudUserName;
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public String getMethod() {
        return "checkMFACodeAndLogin";
    }

    public String getMfaProcessId() {
        return this.mfaProcessId;
    }

    public int getMfaType() {
        return this.mfaType;
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/checkMFACodeAndLogin";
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

    public void setMfaProcessId(String mfaProcessId) {
        this.mfaProcessId = mfaProcessId;
    }

    public void setMfaType(int mfaType) {
        this.mfaType = mfaType;
    }

    public void setTerminalBindEnabled(boolean enabled) {
        this.terminalBindEnabled = enabled;
    }
}
