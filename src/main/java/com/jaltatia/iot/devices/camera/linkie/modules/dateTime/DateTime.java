/*
 * Pairs the date and time module read from "get_modules" with its options from "get_opts"; the
 * copy clones each part only when it is present.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.dateTime;

import com.google.gson.annotations.SerializedName;

public class DateTime {
    @SerializedName("get_modules")
    private DateTimeModule module;
    @SerializedName("get_opts")
    private DateTimeOpts opts;

    public DateTime() {
    }

    public DateTimeModule getModule() {
        return this.module;
    }

    public DateTimeOpts getOpts() {
        return this.opts;
    }

    public void setModule(DateTimeModule module) {
        this.module = module;
    }

    public void setOpts(DateTimeOpts opts) {
        this.opts = opts;
    }

    /**
     * Null parts are left null in the copy rather than replaced by empty objects, so callers must
     * still check for them.
     */
    @Override
    public DateTime clone() {
        DateTime time = new DateTime();
        if (this.module != null) {
            time.setModule(this.module.clone());
        }

        if (this.opts != null) {
            time.setOpts(this.opts.clone());
        }

        return time;
    }
}
