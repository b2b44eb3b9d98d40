/*
 * Request named setTimeZone with area, source and timezone strings, each null until set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

/**
 * area names the zone, timezone gives its offset and source tells who set it.
 */
public class SetTimeZoneRequest extends Request {
    private String area;
    private String source;
    /**
     * This field is spelled timezone here but timeZone in GetTimeZoneResponse and TimezoneState.
     * Values must therefore be copied between them by hand, since the names do not match.
     */
    private String timezone;

    public String getArea() {
        return area;
    }

    @Override
    public String getMethod() {
        return "setTimeZone";
    }

    public String getSource() {
        return source;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
