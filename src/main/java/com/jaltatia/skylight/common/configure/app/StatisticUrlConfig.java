/*
 * Holds the statistics server URL read from the StatisticUrlConfig element; the getter returns
 * null when StatServerUrl is missing.
 */
package com.jaltatia.skylight.common.configure.app;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class StatisticUrlConfig {
    @Element(name = "StatServerUrl", required = false)
    String StatServerUrl;

    public String getStatServerUrl() {
        return this.StatServerUrl;
    }

    public void setStatServerUrl(String statServerUrl) {
        this.StatServerUrl = statServerUrl;
    }
}
