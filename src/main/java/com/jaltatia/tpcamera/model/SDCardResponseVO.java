/*
 * Middle layer of the SD card response, linking the outer error-code wrapper to the
 * SDCardResponseResult that holds the file data.
 */
package com.jaltatia.tpcamera.model;

public class SDCardResponseVO {		//result 包裹层
	private SDCardResponseResult responseData;

	public SDCardResponseResult getResponseData() {
		return responseData;
	}

	public void setResponseData(SDCardResponseResult responseData) {
		this.responseData = responseData;
	}
	

}
