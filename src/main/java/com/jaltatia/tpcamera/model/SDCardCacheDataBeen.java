/*
 * Holds one cached media sample, copied out of a caller's buffer, together with its type,
 * timestamp and duration.
 */
package com.jaltatia.tpcamera.model;

public class SDCardCacheDataBeen {
	public byte[] rawData ;
	public int rawDataLength;
	public int contentType;
	public int xTimestamp;
	public int xSampleDuration;
	

	/**
	 * Null data leaves every field unchanged. Otherwise the first dataLength bytes are copied into
	 * a new array, so the caller may reuse its own buffer. A dataLength larger than data.length
	 * makes arraycopy throw.
	 */
	public void setRawData(byte[] data, int dataLength,int type,int time,int duration) {
		if(data != null){
			contentType = type;
			rawData = new byte[dataLength];
			System.arraycopy(data, 0, rawData, 0, dataLength);
			rawDataLength = dataLength;
			xTimestamp = time;
			xSampleDuration = duration;
		}
	}
}
