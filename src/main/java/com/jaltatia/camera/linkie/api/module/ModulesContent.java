/*
 * Wraps one ModulesSystem value, read and replaced through the system field's getter and setter.
 */
package com.jaltatia.camera.linkie.api.module;

public class ModulesContent {
    private ModulesSystem system;

    public ModulesSystem getSystem() {
        return system;
    }

    public void setSystem(ModulesSystem system) {
        this.system = system;
    }
}
