/*
 * Maps the default device section as two text child elements, Implementation and LinkieVersion.
 * Simple XML treats both as required by default, so reading fails if either one is missing.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

public class DefaultDevice {
    @Element(name = "Implementation")
    private String implementation;
    @Element(name = "LinkieVersion")
    private String linkieVersion;


    public String getImplementation() {
        return implementation;
    }

    public String getLinkieVersion() {
        return linkieVersion;
    }

    public void setImplementation(String implementation) {
        this.implementation = implementation;
    }

    public void setLinkieVersion(String linkieVersion) {
        this.linkieVersion = linkieVersion;
    }
}
