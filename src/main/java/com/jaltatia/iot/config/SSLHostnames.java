package com.jaltatia.iot.config;

import org.simpleframework.xml.ElementList;

import java.util.List;

/**
 * Host names whose certificates are accepted, one Hostname element each.
 */
public class SSLHostnames {
    @ElementList(entry = "Hostname", inline = true, name = "Hostname", required = false)
    private List<String> hostname;

    public List<String> getHostname() {
        return hostname;
    }

    public void setHostname(List<String> hostname) {
        this.hostname = hostname;
    }
}
