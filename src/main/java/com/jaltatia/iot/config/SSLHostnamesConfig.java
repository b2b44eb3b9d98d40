/*
 * Wraps the optional Hostnames element. getHostnames returns null when the element is missing, so
 * callers must check before reading it.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

public class SSLHostnamesConfig {
    @Element(name = "Hostnames", required = false)
    private SSLHostnames hostnames;

    public SSLHostnames getHostnames() {
        return hostnames;
    }

    public void setHostnames(SSLHostnames hostnames) {
        this.hostnames = hostnames;
    }
}
