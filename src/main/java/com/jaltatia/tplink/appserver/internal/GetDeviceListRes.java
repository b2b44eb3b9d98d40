/*
 * Wraps a list of $Device entries, null until set. Its elements are the same type that
 * GetDeviceInfoRes extends.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class GetDeviceListRes {
    private List<$Device> deviceList;

    public GetDeviceListRes() {
    }

    public List<$Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<$Device> deviceList) {
        this.deviceList = deviceList;
    }
}
