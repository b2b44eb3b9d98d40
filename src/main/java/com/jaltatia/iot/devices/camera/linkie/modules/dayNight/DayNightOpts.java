/*
 * Holds the "mode" option in the shared options type read by Gson.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.dayNight;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class DayNightOpts {
    @SerializedName("mode")
    private BaseOptsBeen mode;

    public DayNightOpts() {
    }

    public BaseOptsBeen getMode() {
        return this.mode;
    }

    public void setMode(BaseOptsBeen mode) {
        this.mode = mode;
    }

    /**
     * Copies the mode through its own clone only when present, so a source without a mode yields a
     * copy whose mode is null.
     */
    @Override
    public DayNightOpts clone() {
        DayNightOpts opts = new DayNightOpts();
        if (this.mode != null) {
            opts.setMode(this.mode.clone());
        }

        return opts;
    }
}
