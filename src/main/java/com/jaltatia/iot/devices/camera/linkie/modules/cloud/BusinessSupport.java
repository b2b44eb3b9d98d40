/*
 * Holds the resolution and type lists that Gson reads from a sub-module's "resolution" and "type"
 * keys, and can copy them.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.cloud;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessSupport {
    @SerializedName("resolution")
    private Resolution resolution;
    @SerializedName("type")
    private List<String> type;

    public BusinessSupport() {
    }

    public Resolution getResolution() {
        return this.resolution;
    }

    public List<String> getType() {
        return this.type;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    /**
     * Copies the type list into a new ArrayList and asks Resolution for its own copy, so changing
     * either list on the clone leaves this object alone; null fields stay null.
     */
    @Override
    public BusinessSupport clone() {
        BusinessSupport support = new BusinessSupport();
        if (this.type != null) {
            support.setType(new ArrayList(this.getType()));
        }
        if (this.resolution != null) {
            support.setResolution(this.getResolution().clone());
        }

        return support;
    }
}
