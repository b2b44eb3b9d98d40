/*
 * Outermost layer of an SD card response: an error code plus a result, whose responseData holds
 * the file count and the file list.
 */
package com.jaltatia.tpcamera.model;

public class SDCardNetResponseVO {  //数据的包裹层
	private int error_code;
	private SDCardResponseVO result;
	public int getError_code() {
		return error_code;
	}
	public SDCardResponseVO getResult() {
		return result;
	}
	public void setError_code(int error_code) {
		this.error_code = error_code;
	}
	public void setResult(SDCardResponseVO result) {
		this.result = result;
	}
}
