/*
 * Binds an XML element naming where configuration and stub data come from, with plain accessors
 * for each field.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

public class Test {

    /**
     * ConfigLocation is the only required element here; a document without it fails to read.
     */
    @Element(name = "ConfigLocation")
    private String configLocation;

    @Element(name = "Namespace", required = false)
    private String namespace;

    @Element(name = "StubLocation", required = false)
    private String stubLocation;

    /**
     * Simple XML reads this one into a StubType value, while the other stub fields are plain
     * strings; every optional field stays null when its element is missing.
     */
    @Element(name = "StubType", required = false)
    private StubType stubType;

    @Element(name = "StubUrl", required = false)
    private String stubUrl;

    public String getConfigLocation() {
        return this.configLocation;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public String getStubLocation() {
        return this.stubLocation;
    }

    public StubType getStubType() {
        return this.stubType;
    }

    public String getStubUrl() {
        return this.stubUrl;
    }

    public void setConfigLocation(String configLocation) {
        this.configLocation = configLocation;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setStubLocation(String stubLocation) {
        this.stubLocation = stubLocation;
    }

    public void setStubType(StubType stubType) {
        this.stubType = stubType;
    }

    public void setStubUrl(String stubUrl) {
        this.stubUrl = stubUrl;
    }
}
