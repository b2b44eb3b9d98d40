package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The modules that a camera model of a given firmware has when the camera cannot be asked: a JSON
 * file among the app's assets, read at start.
 */
@Root
public class DefaultCapability {
    @Element(name = "CapabilitiesLocation")
    private String capabilitiesLocation;
    @Element(name = "Model")
    private String model;
    @Element(name = "SoftwareVersion", required = false)
    private String softwareVersion;

    public String getCapabilitiesLocation() {
        return capabilitiesLocation;
    }

    public String getModel() {
        return model;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setCapabilitiesLocation(String capabilitiesLocation) {
        this.capabilitiesLocation = capabilitiesLocation;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}
