/*
 * A Response holding a list of module name strings in modulesNames; the getter returns the stored
 * list itself, or null if it was never set.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

import java.util.List;

public class GetSystemModuleNamesResponse extends Response {
    private List<String> modulesNames;

    public List<String> getModulesNames() {
        return modulesNames;
    }

    public void setModulesNames(List<String> modulesNames) {
        this.modulesNames = modulesNames;
    }
}
