/*
 * Collects every GsonAdapter element that appears directly inside its parent into one list, which
 * stays null when there are none, so callers must check before iterating.
 */
package com.jaltatia.iot.config.json;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class GsonAdapters {

    @ElementList(inline = true, entry = "GsonAdapter", name = "GsonAdapter", required = false)
    private List<GsonAdapter> GsonAdapters;

    public List<GsonAdapter> getGsonAdapters() {
        return this.GsonAdapters;
    }

    public void setGsonAdapters(List<GsonAdapter> gsonAdapters) {
        this.GsonAdapters = gsonAdapters;
    }
}
