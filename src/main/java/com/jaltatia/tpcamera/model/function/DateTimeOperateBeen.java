/*
 * Holds three text values, area, source and timezone, with plain getters and setters. All start
 * null and are stored exactly as passed.
 */
package com.jaltatia.tpcamera.model.function;

public class DateTimeOperateBeen {
    private String area;
    private String source;
    private String timezone;

    public String getArea() {
        return area;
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
