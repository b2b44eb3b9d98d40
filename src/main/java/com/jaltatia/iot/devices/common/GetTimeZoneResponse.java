/*
 * Reply with the camera's time zone as three strings: source, area and timeZone. TimezoneState
 * uses the same three names, so its mergeFrom can take them once they are copied across.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class GetTimeZoneResponse extends Response {
    private String source;
    private String area;
    private String timeZone;

    public String getArea() {
        return area;
    }

    public String getSource() {
        return source;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
