/*
 * Request for the setOsd call, carrying an osdEnable flag and an osdInfo string. The flag is a
 * boxed Boolean, so it may be left null when only the info is set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetOsdRequest extends Request {

    private Boolean osdEnable;
    private String osdInfo;

    @Override
    public String getMethod() {
        return "setOsd";
    }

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
