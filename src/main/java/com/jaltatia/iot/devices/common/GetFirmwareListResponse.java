/*
 * Holds the firmware list reply; the setter stores the given list reference and the getter returns
 * that same list, uncopied.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

import java.util.List;

public class GetFirmwareListResponse extends Response {
    private List<Firmware> fwList;

    public List<Firmware> getFwList() {
        return this.fwList;
    }

    public void setFwList(List<Firmware> fwList) {
        this.fwList = fwList;
    }
}
