/*
 * Simple XML root that collects DeviceType elements into a list.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root
public class DeviceTypes {
    /**
     * inline=true reads DeviceType elements straight under the root, with no wrapper element.
     * required=false leaves the list null when none appear.
     */
    @ElementList(entry = "DeviceType", inline = true, name = "DeviceType", required = false)
    private List<DeviceType> deviceType;

    public List<DeviceType> getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(List<DeviceType> deviceType) {
        this.deviceType = deviceType;
    }
}
