package com.jaltatia.skylight.common.manage.multiMedia.stream.common;

/**
 * One frame of a camera stream: its device, format, resolution ("W*H"), bytes and, for relayed
 * streams, the seconds left to watch.
 */
public class StreamMediaData implements Cloneable {
    public String mac;
    public String resolution;
    public MediaDataFormat streamDataType;
    public byte[] rawData;
    public Integer timeLeft;
    /** When a recording queued this frame, in microseconds. */
    public long ptsUs;

    @Override
    public StreamMediaData clone() {
        try {
            StreamMediaData copy = (StreamMediaData) super.clone();
            if (rawData != null) {
                copy.rawData = rawData.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
