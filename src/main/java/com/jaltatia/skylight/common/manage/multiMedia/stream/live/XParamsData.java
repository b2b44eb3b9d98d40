/*
 * Gson mapping of the DayNight JSON field. The boxed Integer stays null when the key is absent.
 */
package com.jaltatia.skylight.common.manage.multiMedia.stream.live;

import com.google.gson.annotations.SerializedName;

public class XParamsData {

    @SerializedName("DayNight")
    private Integer dayNight;

    public Integer getDayNight() {
        return this.dayNight;
    }

    public void setDayNight(Integer num) {
        this.dayNight = num;
    }
}
