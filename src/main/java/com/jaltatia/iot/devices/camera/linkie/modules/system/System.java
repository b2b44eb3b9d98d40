/*
 * Holds a device's system capability block as Gson parses it, with get_modules and get_opts mapped
 * to the two fields. Each isSupport check answers only from whether the matching entry is present.
 * clone copies the tree part by part and leaves absent parts null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.system;

import com.google.gson.annotations.SerializedName;

public class System {
    @SerializedName("get_modules")
    private SystemModule module;
    @SerializedName("get_opts")
    private SystemOpts opts;

    public SystemModule getModule() {
        return module;
    }

    public SystemOpts getOpts() {
        return opts;
    }

    /**
     * The string itself is never inspected: any value read from JSON gives true, and a missing
     * module gives false.
     */
    public boolean isSupportAutoReboot() {
        return module != null && module.getAutoRebootSupported() != null;
    }

    public boolean isSupportGetSystemStatus() {
        return opts != null && opts.getSysStatus() != null;
    }

    public boolean isSupportReboot() {
        return opts != null && opts.getReboot() != null;
    }

    public boolean isSupportSetAliasByLinkie() {
        return opts != null && opts.getAliasBase64() != null;
    }

    public void setModule(SystemModule module) {
        this.module = module;
    }

    public void setOpts(SystemOpts opts) {
        this.opts = opts;
    }

    @Override
    public System clone() {
        System systemNew = new System();
        if (module != null) {
            systemNew.setModule(module.clone());
        }
        if (opts != null) {
            systemNew.setOpts(opts.clone());
        }
        return systemNew;
    }
}
