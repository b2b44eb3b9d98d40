/*
 * Top of the JSON settings tree: an optional GsonAdapters element, left null when the XML omits
 * it.
 */
package com.jaltatia.iot.config.json;

import org.simpleframework.xml.Element;

public class JsonConfig {

    @Element(name = "GsonAdapters", required = false)
    private GsonAdapters gsonAdapters;

    public GsonAdapters getGsonAdapters() {
        return this.gsonAdapters;
    }

    public void setGsonAdapters(GsonAdapters gsonAdapters) {
        this.gsonAdapters = gsonAdapters;
    }
}
