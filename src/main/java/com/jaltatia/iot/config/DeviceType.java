/*
 * Maps one device type: its Type text, plus where its capabilities come from, given as both a
 * CapabilitiesLocation and a CapabilitiesUrl. All three elements are required, so Simple XML
 * rejects an entry that lacks any of them. The class stores and returns the values unchanged.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DeviceType {
    @Element(name = "CapabilitiesLocation")
    private String capabilitiesLocation;
    @Element(name = "CapabilitiesUrl")
    private String capabilitiesUrl;
    @Element(name = "Type")
    private String type;

    public String getCapabilitiesLocation() {
        return capabilitiesLocation;
    }

    public String getCapabilitiesUrl() {
        return capabilitiesUrl;
    }

    public String getType() {
        return type;
    }

    public void setCapabilitiesLocation(String capabilitiesLocation) {
        this.capabilitiesLocation = capabilitiesLocation;
    }

    public void setCapabilitiesUrl(String capabilitiesUrl) {
        this.capabilitiesUrl = capabilitiesUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
