/*
 * Holds a start/end time pair, orders zones by start time only, and copies itself field by field.
 */
package com.jaltatia.iot.devices.camera.impl;

/**
 * A span of recorded or detected video, with the start and end times the camera reports.
 */
public class Zone implements Comparable<Zone> {
    protected Long endTime;
    protected Long startTime;

    public Long getEndTime() {
        return endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int compareTo(Zone other) {
        // A null start time compares as 0, so it sorts before any positive start; for example,
        // starts null, 5, 3 sort as null, 3, 5. endTime is ignored, so two zones with equal starts
        // compare as 0.
        return Long.compare(startTime == null ? 0 : startTime, other.startTime == null ? 0 : other.startTime);
    }

    @Override
    public Zone clone() {
        // Builds a new Zone instead of calling super.clone and copies only the two times; Long is
        // immutable, so the copy shares nothing that can change.
        Zone clone = new Zone();
        clone.setStartTime(startTime);
        clone.setEndTime(endTime);
        return clone;
    }
}
