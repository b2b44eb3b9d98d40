/*
 * Groups the transport settings into optional HTTP, TCP and UDP sections, each null when its
 * element is absent. The TCP and UDP accessors use upper-case names such as getTCPConfig, unlike
 * getHttpConfig, so callers must match those names.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

public class Network {
    @Element(name = "HTTPConfig", required = false)
    private HTTPConfig httpConfig;
    @Element(name = "TCPConfig", required = false)
    private TCPConfig tcpConfig;
    @Element(name = "UDPConfig", required = false)
    private UDPConfig udpConfig;

    public HTTPConfig getHttpConfig() {
        return httpConfig;
    }

    public TCPConfig getTCPConfig() {
        return tcpConfig;
    }

    public UDPConfig getUDPConfig() {
        return udpConfig;
    }

    public void setHttpConfig(HTTPConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    public void setTCPConfig(TCPConfig tcpConfig) {
        this.tcpConfig = tcpConfig;
    }

    public void setUDPConfig(UDPConfig udpConfig) {
        this.udpConfig = udpConfig;
    }
}
