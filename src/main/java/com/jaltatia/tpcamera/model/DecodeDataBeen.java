/*
 * Carries one frame of stream data with its flag, length, timestamp and a source type that the
 * four is...Data checks compare against the four constants. Data enters only through the
 * setRawData overloads, and every one of them ends in the five-argument integer-type version.
 */
package com.jaltatia.tpcamera.model;

public class DecodeDataBeen {
    public static int STREAM_RESOURCE_TYPE_LOCAL = 0x00;
    public static int STREAM_RESOURCE_TYPE_P2P = 0x01;
    public static int STREAM_RESOURCE_TYPE_RELAY = 0x02;
    public static int STREAM_RESOURCE_TYPE_PREDICT = 0x03;

    public int frameFlag;
    public byte[] rawData;
    public int rawDataLength;
    public String timeLeft;

    private int resourceType;
    private String timestamp;

    public String getTimestamp() {
        return this.timestamp;
    }

    public boolean isLocalData() {
        return this.resourceType == STREAM_RESOURCE_TYPE_LOCAL;
    }

    public boolean isP2PData() {
        return this.resourceType == STREAM_RESOURCE_TYPE_P2P;
    }

    public boolean isPredictData() {
        return this.resourceType == STREAM_RESOURCE_TYPE_PREDICT;
    }

    public boolean isRelayData() {
        return this.resourceType == STREAM_RESOURCE_TYPE_RELAY;
    }

    public void setRawData(byte[] data, int len, int frameFlag, int type) {
        setRawData(data, len, frameFlag, type, "");
    }

    /**
     * Copies exactly len bytes into a fresh array, so the caller may reuse its buffer afterwards;
     * len must not exceed data.length. A null data leaves every field unchanged.
     */
    public void setRawData(byte[] data, int len, int frameFlag, int type, String timestamp) {
        if (data != null) {
            this.frameFlag = frameFlag;
            rawData = new byte[len];
            System.arraycopy(data, 0, rawData, 0, len);
            rawDataLength = len;
            this.resourceType = type;
            this.timestamp = timestamp;
        }
    }

    public void setRawData(byte[] data, int len, int frameFlag, String rawDataId) {
        setRawData(data, len, frameFlag, rawDataId, "");
    }

    /**
     * Picks the type from the first tag found anywhere in the id, checked in the order LOC_, P2P_,
     * RLY_; e.g. "P2P_LOC_3" counts as local. With no match the type stays -1, so all four checks
     * return false.
     */
    public void setRawData(byte[] data, int len, int frameFlag, String rawDataId, String timestamp) {
        int type = -0x01;
        if (rawDataId.contains("LOC_")) {
            type = STREAM_RESOURCE_TYPE_LOCAL;
        } else {
            if (rawDataId.contains("P2P_")) {
                type = STREAM_RESOURCE_TYPE_P2P;
            } else {
                if (rawDataId.contains("RLY_")) {
                    type = STREAM_RESOURCE_TYPE_RELAY;
                }
            }
        }
        setRawData(data, len, frameFlag, type, timestamp);
    }
}
