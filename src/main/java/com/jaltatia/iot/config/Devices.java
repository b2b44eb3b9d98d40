package com.jaltatia.iot.config;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The device implementations of the factory, one Device element for each linkie version.
 */
@Root
public class Devices {
    @ElementList(entry = "Device", inline = true, name = "Device", required = false)
    private List<Device> device;

    public List<Device> getDevice() {
        return device;
    }

    public void setDevice(List<Device> device) {
        this.device = device;
    }
}
