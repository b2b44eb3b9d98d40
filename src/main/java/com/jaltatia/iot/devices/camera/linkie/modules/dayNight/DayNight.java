/*
 * Pairs the day/night module read from "get_modules" with its options from "get_opts", following
 * the same layout as the other feature wrappers.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.dayNight;

import com.google.gson.annotations.SerializedName;

public class DayNight {
    @SerializedName("get_modules")
    private DayNightModule module;
    @SerializedName("get_opts")
    private DayNightOpts opts;

    public DayNight() {
    }

    public DayNightModule getModule() {
        return this.module;
    }

    public DayNightOpts getOpts() {
        return this.opts;
    }

    public void setModule(DayNightModule module) {
        this.module = module;
    }

    public void setOpts(DayNightOpts opts) {
        this.opts = opts;
    }

    /**
     * Each part is cloned only when non-null, so the copy never shares the module or options
     * object with this one.
     */
    @Override
    public DayNight clone() {
        DayNight night = new DayNight();
        if (this.module != null) {
            night.setModule(this.module.clone());
        }

        if (this.opts != null) {
            night.setOpts(this.opts.clone());
        }

        return night;
    }
}
