/*
 * Simple XML bound TCP client settings: two required timeouts and an optional socket provider
 * class name.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

/**
 * Timeouts in milliseconds and the socket provider class of the TCP client.
 */
public class TCPConfig {
    /**
     * These annotations do not set required=false, and Simple XML's default makes
     * ConnectionTimeout and ReadTimeout mandatory, so a config missing either one fails to read.
     */
    @Element(name = "ConnectionTimeout")
    private Integer connectionTimeout;
    @Element(name = "ReadTimeout")
    private Integer readTimeout;
    /**
     * Optional, so it stays null when the element is absent. The boxed timeouts can also be null
     * when set through the setters.
     */
    @Element(name = "TCPSocketProvider", required = false)
    private String tcpSocketProvider;

    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public String getTCPSocketProvider() {
        return tcpSocketProvider;
    }

    public void setConnectionTimeout(Integer connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setTCPSocketProvider(String tcpSocketProvider) {
        this.tcpSocketProvider = tcpSocketProvider;
    }
}
