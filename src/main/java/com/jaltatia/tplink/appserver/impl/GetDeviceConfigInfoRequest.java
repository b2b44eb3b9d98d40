/*
 * Request bean for getDeviceConfigInfo, sending a list of device ids and an avatar flag.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.List;

public class GetDeviceConfigInfoRequest extends AppServerRequest {
    /**
     * Raw List, viewed as List<String> by the accessors.
     */
    public List deviceIdList;
    /**
     * Defaults to false and has a setter but no getter in this class.
     */
    public boolean avatarNeeded;

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    @Override
    public String getMethod() {
        return "getDeviceConfigInfo";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/getDeviceConfigInfo";
    }

    public void setAvatarNeeded(boolean avatarNeeded) {
        this.avatarNeeded = avatarNeeded;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
