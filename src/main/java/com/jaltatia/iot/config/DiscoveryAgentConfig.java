/*
 * Maps the settings for one discovery agent. These are its implementation and key, intervals for
 * local, remote and cellular discovery, TTLs for local and remote results, and an optional
 * hub-agent flag with its device type. Some XML element names differ from the Java names, so the
 * annotations, not the fields, define the format. Seven elements are required. Only HubDeviceType
 * and IsHubDeviceAgent may be absent, and those fields then stay null.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DiscoveryAgentConfig {
    /**
     * The required elements are never null after parsing, but an instance built in code starts
     * with null here and in the other Integer fields.
     */
    @Element(name = "CellularDiscoveryInterval")
    private Integer cellularDiscoveryInterval;
    /**
     * An optional companion to the hub flag that stays null when its element is missing.
     */
    @Element(name = "HubDeviceType", required = false)
    private String hubDeviceType;
    @Element(name = "Implementation")
    private String implementation;
    /**
     * Read from IsHubDeviceAgent. As a Boolean it is null, not false, when the element is absent,
     * so callers must check for null before unboxing.
     */
    @Element(name = "IsHubDeviceAgent", required = false)
    private Boolean isHubDevice;
    @Element(name = "Key")
    private String key;
    @Element(name = "LocalDiscoveryInterval")
    private Integer localDiscoveryInterval;
    @Element(name = "LocalTTL")
    private Integer localTTL;
    @Element(name = "RemoteDiscoveryInterval")
    private Integer remoteDiscoveryInterval;
    @Element(name = "RemoteTTL")
    private Integer remoteTTL;

    public Integer getCellularDiscoveryInterval() {
        return cellularDiscoveryInterval;
    }

    /**
     * Returns the raw wrapper, so null means the XML left the flag out.
     */
    public Boolean getHubDevice() {
        return isHubDevice;
    }

    public String getHubDeviceType() {
        return hubDeviceType;
    }

    public String getImplementation() {
        return implementation;
    }

    public String getKey() {
        return key;
    }

    public Integer getLocalDiscoveryInterval() {
        return localDiscoveryInterval;
    }

    public Integer getLocalTTL() {
        return localTTL;
    }

    public Integer getRemoteDiscoveryInterval() {
        return remoteDiscoveryInterval;
    }

    public Integer getRemoteTTL() {
        return remoteTTL;
    }

    public void setCellularDiscoveryInterval(Integer cellularDiscoveryInterval) {
        this.cellularDiscoveryInterval = cellularDiscoveryInterval;
    }

    public void setHubDevice(Boolean hubDevice) {
        isHubDevice = hubDevice;
    }

    public void setHubDeviceType(String hubDeviceType) {
        this.hubDeviceType = hubDeviceType;
    }

    public void setImplementation(String implementation) {
        this.implementation = implementation;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocalDiscoveryInterval(Integer localDiscoveryInterval) {
        this.localDiscoveryInterval = localDiscoveryInterval;
    }

    public void setLocalTTL(Integer localTTL) {
        this.localTTL = localTTL;
    }

    public void setRemoteDiscoveryInterval(Integer remoteDiscoveryInterval) {
        this.remoteDiscoveryInterval = remoteDiscoveryInterval;
    }

    public void setRemoteTTL(Integer remoteTTL) {
        this.remoteTTL = remoteTTL;
    }
}
