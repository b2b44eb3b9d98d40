/*
 * Gson fills the LED module description and LED options from get_modules and get_opts. clone
 * copies each non-null part through that part's own clone method and leaves absent parts null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.led;

import com.google.gson.annotations.SerializedName;

public class Led {
    @SerializedName("get_modules")
    private LedModule module;
    @SerializedName("get_opts")
    private LedOpts opts;

    public LedModule getModule() {
        return module;
    }

    public LedOpts getOpts() {
        return opts;
    }

    public void setModule(LedModule module) {
        this.module = module;
    }

    public void setOpts(LedOpts opts) {
        this.opts = opts;
    }

    @Override
    public Led clone() {
        Led clone = new Led();

        if (this.module != null) {
            clone.setModule(this.module.clone());
        }

        if (this.opts != null) {
            clone.setOpts(this.opts.clone());
        }

        return clone;
    }
}
