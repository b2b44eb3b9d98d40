/*
 * Innermost layer of the SD card response, reached through SDCardNetResponseVO.result and then
 * SDCardResponseVO.responseData.
 */
package com.jaltatia.tpcamera.model;

import java.util.List;

public class SDCardResponseResult {//response 层
	private int errorCode;
	
	/**
	 * Stored apart from fileInfo and never checked against it, so it need not match the list size;
	 * fileInfo stays null until set.
	 */
	private int   fileNumber;
	
	private  List<SDCardFileInfoVO> fileInfo;

	public int getErrorCode() {
		return errorCode;
	}

	public List<SDCardFileInfoVO> getFileInfo() {
		return fileInfo;
	}

	public int getFileNumber() {
		return fileNumber;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setFileInfo(List<SDCardFileInfoVO> fileInfo) {
		this.fileInfo = fileInfo;
	}

	public void setFileNumber(int fileNumber) {
		this.fileNumber = fileNumber;
	}
	
}
