/*
 * Request for the getModuleAndOpts command, carrying a list of module names.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Request;

import java.util.List;

public class GetModuleAndOptsRequest extends Request {
    private List<String> modules;

    @Override
    public String getMethod() {
        return "getModuleAndOpts";
    }

    public List<String> getModules() {
        return modules;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through.
     */
    public void setModules(List<String> modules) {
        this.modules = modules;
    }
}
