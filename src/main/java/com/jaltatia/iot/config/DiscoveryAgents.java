/*
 * Maps a list of DiscoveryAgentConfig entries, each a DiscoveryAgent element written inline with
 * no wrapper. The list is optional and stays null when no entry appears.
 */
package com.jaltatia.iot.config;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class DiscoveryAgents {
    @ElementList(entry = "DiscoveryAgent", inline = true, name = "DiscoveryAgent", required = false)
    private List<DiscoveryAgentConfig> discoveryAgent;

    public List<DiscoveryAgentConfig> getDiscoveryAgent() {
        return discoveryAgent;
    }

    public void setDiscoveryAgent(List<DiscoveryAgentConfig> discoveryAgent) {
        this.discoveryAgent = discoveryAgent;
    }
}
