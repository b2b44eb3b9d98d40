/*
 * Pairs a Resolution, which lists audio and video choices, with a list of type names; both are
 * stored by reference and start null.
 */
package com.jaltatia.tpcamera.model.function.cloud;

import java.util.List;

public class BusinessSupport {

    private Resolution resolution;
    private List<String> type;

    public Resolution getResolution() {
        return resolution;
    }

    public List<String> getType() {
        return type;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setType(List<String> type) {
        this.type = type;
    }
}
