/*
 * Describes one message row: the source camera's MAC and name, the int time it was made, its type
 * and read state, and, for alert messages only, a video file name, an image file name and a video
 * length. The isSelect flag lives on the item itself, so selection travels with the item, while
 * MessageGroupVO keeps a separate flag for the whole group.
 */
package com.jaltatia.tpcamera.model;

public class MessageItemVO {
	
	private String cameraMac;
	private String cameraName;
	private int generateTime;
	//只有alert消息会携带,该消息标识是视频
	private String videoFileName;
	//只有alert消息会携带,该消息标识是标准图
	private String imageFileName;
	//消息类型
	private String messageType;
	//读取状态
	private int readFlag;
	
	//文件时长，只有alert消息会携带
	private int videoLength;
	//记录当前数据是否被选中
	private boolean isSelect;

    public String getCameraMac() {
		return cameraMac;
	}

	public String getCameraName() {
		return cameraName;
	}

	public int getGenerateTime() {
		return generateTime;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public String getMessageType() {
		return messageType;
	}

	public int getReadFlag() {
		return readFlag;
	}

    public String getVideoFileName() {
		return videoFileName;
	}

	public int getVideoLength() {
		return videoLength;
	}

	public boolean isSelect() {
		return isSelect;
	}

    public void setCameraMac(String cameraMac) {
		this.cameraMac = cameraMac;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

    public void setGenerateTime(int generateTime) {
		this.generateTime = generateTime;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	/**
	 * Writes only this item's flag; the enclosing group's flag is not updated here.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}

	public void setVideoLength(int videoLength) {
		this.videoLength = videoLength;
	}

}
