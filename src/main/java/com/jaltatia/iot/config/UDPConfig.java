/*
 * Binds two required XML elements, Timeout and UDPSocketProvider, to fields with plain getters and
 * setters; reading fails if either is missing, though the setters accept null.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

public class UDPConfig {

    @Element(name = "Timeout")
    private Integer timeout;

    @Element(name = "UDPSocketProvider")
    private String udpSocketProvider;

    public Integer getTimeout() {
        return this.timeout;
    }

    public String getUDPSocketProvider() {
        return this.udpSocketProvider;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setUDPSocketProvider(String udpSocketProvider) {
        this.udpSocketProvider = udpSocketProvider;
    }
}
