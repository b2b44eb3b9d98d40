/*
 * Request for updating an activity on a device, named "updateActivity" by getMethod. It carries a
 * snapshot as an InputStream with its size, plus a stream size and a duration.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.Request;

import java.io.InputStream;

public class UpdateActivityRequest extends Request {

    public String eventId;
    public String deviceId;
    /**
     * This class only holds the stream and never reads or closes it, so whoever supplies it
     * decides when it is consumed and closed.
     */
    public InputStream snapshotStream;
    /**
     * The sizes and the duration are boxed Longs and may be null; this class sets no units for
     * them.
     */
    public Long snapshotSize;
    public Long streamSize;
    public Long duration;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Long getSnapshotSize() {
        return snapshotSize;
    }

    public void setSnapshotSize(Long snapshotSize) {
        this.snapshotSize = snapshotSize;
    }

    public InputStream getSnapshotStream() {
        return snapshotStream;
    }

    public void setSnapshotStream(InputStream snapshotStream) {
        this.snapshotStream = snapshotStream;
    }

    public Long getStreamSize() {
        return streamSize;
    }

    public void setStreamSize(Long streamSize) {
        this.streamSize = streamSize;
    }

    @Override
    public String getMethod() {
        return "updateActivity";
    }

}
