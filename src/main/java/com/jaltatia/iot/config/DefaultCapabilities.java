/*
 * Maps a list of DefaultCapability entries that are written inline, with no wrapper element. The
 * list is optional and stays null when no entry appears.
 */
package com.jaltatia.iot.config;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class DefaultCapabilities {
    @ElementList(entry = "DefaultCapability", inline = true, name = "DefaultCapability", required = false)
    private List<DefaultCapability> defaultCapability;

    public List<DefaultCapability> getDefaultCapability() {
        return defaultCapability;
    }

    public void setDefaultCapability(List<DefaultCapability> defaultCapability) {
        this.defaultCapability = defaultCapability;
    }
}
