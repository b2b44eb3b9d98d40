/*
 * Holds the OSD enable flag and info text, with a null-skipping merge, a copy method and a text
 * form.
 */
package com.jaltatia.iot.devices.common;

public class OsdState {
    private Boolean osdEnable;
    private String osdInfo;

    public Boolean getOsdEnable() {
        return this.osdEnable;
    }

    public String getOsdInfo() {
        return this.osdInfo;
    }

    /**
     * Non-null fields of the argument replace this object's, and a null field can never clear a
     * value; a null argument throws NullPointerException.
     */
    public void mergeFrom(OsdState osdState) {
        if (osdState.getOsdEnable() != null) {
            setOsdEnable(osdState.getOsdEnable());
        }
        if (osdState.getOsdInfo() != null) {
            setOsdInfo(osdState.getOsdInfo());
        }
    }

    public void setOsdEnable(Boolean osdEnable) {
        this.osdEnable = osdEnable;
    }

    public void setOsdInfo(String osdInfo) {
        this.osdInfo = osdInfo;
    }

    public String toString() {
        return "OsdState{osdEnable=" + this.osdEnable + ", osdInfo='" + this.osdInfo + '\'' + '}';
    }

    /**
     * Both fields are immutable types, so the copy shares no state that can change.
     */
    public OsdState clone() {
        OsdState osdState = new OsdState();
        osdState.setOsdEnable(this.osdEnable);
        osdState.setOsdInfo(this.osdInfo);
        return osdState;
    }
}
