/*
 * Carries the OSD reply as an enable flag and an info string, both null until set; OsdState holds
 * fields of the same names and types.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class GetOsdResponse extends Response {
    private Boolean osdEnable;
    private String osdInfo;

    public Boolean getOsdEnable() {
        return this.osdEnable;
    }

    public String getOsdInfo() {
        return this.osdInfo;
    }

    public void setOsdEnable(Boolean osdEnable) {
        this.osdEnable = osdEnable;
    }

    public void setOsdInfo(String osdInfo) {
        this.osdInfo = osdInfo;
    }
}
