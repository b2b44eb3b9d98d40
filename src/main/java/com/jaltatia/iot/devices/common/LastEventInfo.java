/*
 * A small mutable event record of a type string and a Long time, with value equality, a
 * null-skipping merge and a copy method.
 */
package com.jaltatia.iot.devices.common;

import java.util.Objects;

public class LastEventInfo {
    private Long time;
    private String type;

    /**
     * Equality uses type and time. Null fields are equal only to null fields.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LastEventInfo lastEventInfo = (LastEventInfo) obj;
        return Objects.equals(this.type, lastEventInfo.type) && Objects.equals(this.time, lastEventInfo.time);
    }

    public Long getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Example: time 5L and type "a" give 5 + 97*31 = 3012. A null field counts as 0.
     */
    public int hashCode() {
        return Objects.hashCode(this.time) + (Objects.hashCode(this.type) * 31);
    }

    /**
     * Only non-null fields of the argument overwrite this object's, so a null can never clear a
     * value; merging {type null, time 9} into {type "a", time 5} gives {type "a", time 9}. A null
     * argument throws NullPointerException.
     */
    public void mergeFrom(LastEventInfo lastEventInfo) {
        if (lastEventInfo.getTime() != null) {
            setTime(lastEventInfo.getTime());
        }
        if (lastEventInfo.getType() != null) {
            setType(lastEventInfo.getType());
        }
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toString() {
        return "LastEventInfo{type='" + this.type + "', time=" + this.time + '}';
    }

    /**
     * Copies both fields into a new instance; Long and String are immutable, so the copy shares no
     * state that can change.
     */
    public LastEventInfo clone() {
        LastEventInfo lastEventInfo = new LastEventInfo();
        lastEventInfo.setTime(this.time);
        lastEventInfo.setType(this.type);
        return lastEventInfo;
    }

}
