/*
 * Request whose getMethod gives "getVodOccupiedState". Its only field is the appId string, which
 * stays null unless set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetVodOccupiedStateRequest extends Request {
    private String appId;

    public String getAppId() {
        return appId;
    }

    @Override
    public String getMethod() {
        return "getVodOccupiedState";
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
