/*
 * Holds the package name, app type, tcspVer and terminalUUID of a hello-cloud request; the four
 * strings are set one by one and stay null until set.
 */
package com.jaltatia.tplink.appserver.internal;

class HelloCloudReq {
    private String appPackageName;
    private String appType;
    private String tcspVer;
    private String terminalUUID;

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setTcspVer(String tcspVer) {
        this.tcspVer = tcspVer;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }
}
