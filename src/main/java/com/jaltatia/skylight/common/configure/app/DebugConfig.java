/*
 * Debug switches read from the DebugConfig element. An absent DebugEnable leaves debugging off and
 * an absent DebugLevel leaves the level at 0, which are the Java field defaults.
 */
package com.jaltatia.skylight.common.configure.app;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DebugConfig {
    @Element(name = "DebugEnable", required = false)
    private boolean debugEnable;

    @Element(name = "DebugLevel", required = false)
    private int debugLevel;

    public int getDebugLevel() {
        return this.debugLevel;
    }

    public boolean isDebugEnable() {
        return this.debugEnable;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public void setDebugLevel(int debugLevel) {
        this.debugLevel = debugLevel;
    }
}
