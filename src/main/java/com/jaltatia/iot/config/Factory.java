/*
 * Groups the factory sections of the configuration: default capabilities, the default device,
 * device types, devices and discovery agents. Each section is an optional child element, so any
 * getter returns null when its element was missing, and callers must check before reading into it.
 * The class only holds these references and passes them back unchanged. Each nested type parses
 * its own children.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Factory {
    /**
     * DefaultCapabilities keeps its entries inline, so this element directly wraps the
     * DefaultCapability list.
     */
    @Element(name = "DefaultCapabilities", required = false)
    private DefaultCapabilities defaultCapabilities;
    @Element(name = "DefaultDevice", required = false)
    private DefaultDevice defaultDevice;
    @Element(name = "DeviceTypes", required = false)
    private DeviceTypes deviceTypes;
    @Element(name = "Devices", required = false)
    private Devices devices;
    @Element(name = "DiscoveryAgents", required = false)
    private DiscoveryAgents discoveryAgents;

    public DefaultCapabilities getDefaultCapabilities() {
        return defaultCapabilities;
    }

    public DefaultDevice getDefaultDevice() {
        return defaultDevice;
    }

    public DeviceTypes getDeviceTypes() {
        return deviceTypes;
    }

    public Devices getDevices() {
        return devices;
    }

    public DiscoveryAgents getDiscoveryAgents() {
        return discoveryAgents;
    }

    public void setDefaultCapabilities(DefaultCapabilities defaultCapabilities) {
        this.defaultCapabilities = defaultCapabilities;
    }

    public void setDefaultDevice(DefaultDevice defaultDevice) {
        this.defaultDevice = defaultDevice;
    }

    public void setDeviceTypes(DeviceTypes deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    public void setDevices(Devices devices) {
        this.devices = devices;
    }

    public void setDiscoveryAgents(DiscoveryAgents discoveryAgents) {
        this.discoveryAgents = discoveryAgents;
    }
}
