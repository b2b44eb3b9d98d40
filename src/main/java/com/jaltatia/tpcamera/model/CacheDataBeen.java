/*
 * Keeps its own copy of a byte buffer, with its length and content type.
 */
package com.jaltatia.tpcamera.model;

public class CacheDataBeen {

    public byte[] rawData;

    public int rawDataLength;

    public int contentType;

    /**
     * A null source changes nothing; the length must not exceed the source array, or arraycopy
     * throws.
     */
    public void setRawData(byte[] rawDataSrc, int rawDataLengthSrc,int type) {
        if (rawDataSrc != null) {
            this.contentType = type;
            this.rawData = new byte[rawDataLengthSrc];
            System.arraycopy(rawDataSrc, 0, rawData, 0, rawDataLengthSrc);
            this.rawDataLength = rawDataLengthSrc;
        }
    }
}
