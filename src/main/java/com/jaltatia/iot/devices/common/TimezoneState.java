/*
 * Holds a camera's area, source, timeZone and lastUpdateTimestamp, built up through mergeFrom so
 * that a partial update keeps what is already known. clone relies on mergeFrom: a new object has
 * every field null, so merging this into it copies each field.
 */
package com.jaltatia.iot.devices.common;

/**
 * The camera's time zone as last read; null fields mean "not known".
 */
public class TimezoneState {
    private String area;
    private Long lastUpdateTimestamp;
    private String source;
    private String timeZone;

    public String getArea() {
        return area;
    }

    public Long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public String getSource() {
        return source;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Only the argument's non-null fields replace ours.
     */
    public void mergeFrom(TimezoneState timezoneState) {
        // A null argument throws NullPointerException at this first call. Example: if ours has
        // area "A" and source "S", and the argument has area null and source "T", the result keeps
        // area "A" and sets source "T".
        if (timezoneState.getArea() != null) {
            setArea(timezoneState.getArea());
        }
        if (timezoneState.getSource() != null) {
            setSource(timezoneState.getSource());
        }
        if (timezoneState.getTimeZone() != null) {
            setTimeZone(timezoneState.getTimeZone());
        }
        // mergeFrom cannot clear a field, because nulls are skipped. To reset one, call its setter
        // with null.
        if (timezoneState.getLastUpdateTimestamp() != null) {
            setLastUpdateTimestamp(timezoneState.getLastUpdateTimestamp());
        }
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setLastUpdateTimestamp(Long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        return "TimezoneState{area='" + area + '\'' + ", source='" + source + '\'' + ", timeZone='" + timeZone + '\''
                + ", lastUpdateTimestamp=" + lastUpdateTimestamp + '}';
    }

    @Override
    public TimezoneState clone() {
        TimezoneState clone = new TimezoneState();
        clone.mergeFrom(this);
        return clone;
    }
}
