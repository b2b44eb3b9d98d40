/*
 * Holds the "time_zone" option in the shared options type read by Gson.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.dateTime;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class DateTimeOpts {
    @SerializedName("time_zone")
    private BaseOptsBeen timeZone;

    public DateTimeOpts() {
    }

    public BaseOptsBeen getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(BaseOptsBeen timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Delegates to the option's own clone when present; otherwise the copy's time zone stays null,
     * matching the source.
     */
    @Override
    public DateTimeOpts clone() {
        DateTimeOpts opts = new DateTimeOpts();
        if (this.timeZone != null) {
            opts.setTimeZone(this.timeZone.clone());
        }

        return opts;
    }
}
