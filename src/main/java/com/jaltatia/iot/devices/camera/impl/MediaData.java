/*
 * Holds one chunk of media: its raw bytes, its stream type, a timestamp and whether it is an
 * I-frame.
 */
package com.jaltatia.iot.devices.camera.impl;

public class MediaData {

    private boolean isIFrame;
    /**
     * The byte array is stored and returned as is, with no copy, so the caller and this object
     * share the same bytes.
     */
    private byte[] rawData;
    private StreamType streamType;
    private double timestamp;

    public byte[] getRawData() {
        return rawData;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public boolean isIFrame() {
        return isIFrame;
    }

    public void setIsIFrame(boolean isIFrame) {
        this.isIFrame = isIFrame;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }
}
