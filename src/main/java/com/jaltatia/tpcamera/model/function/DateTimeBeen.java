package com.jaltatia.tpcamera.model.function;

/**
 * Adds the time zone options to OptsBaseBeen. time_zone is null until set.
 */
public class DateTimeBeen extends OptsBaseBeen{
    private OptsBaseBeen time_zone;

    public OptsBaseBeen getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(OptsBaseBeen time_zone) {
        this.time_zone = time_zone;
    }
}
