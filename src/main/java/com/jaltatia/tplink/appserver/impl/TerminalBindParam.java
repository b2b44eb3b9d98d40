/*
 * Plain data holder for a terminal's name, UUID and metadata string; unlike the request classes it
 * extends nothing and reports no method name or path.
 */
package com.jaltatia.tplink.appserver.impl;

public class TerminalBindParam {
    /**
     * All three fields are public, so callers can read or write them directly as well as through
     * the accessors.
     */
    public String terminalMeta;
    public String terminalName;
    public String terminalUUID;

    public String getTerminalMeta() {
        return terminalMeta;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getTerminalUUID() {
        return terminalUUID;
    }

    public void setTerminalMeta(String terminalMeta) {
        this.terminalMeta = terminalMeta;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }
}
