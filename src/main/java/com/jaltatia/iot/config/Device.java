/*
 * Maps one device entry with the same two required child elements as DefaultDevice, Implementation
 * and LinkieVersion. It adds a @Root annotation so it can also be serialized on its own.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Device {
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
