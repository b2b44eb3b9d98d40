/*
 * Carries one push notification as a serializable value: the text shown to the user (ticker,
 * title, message), the camera it concerns (device, MAC, IP, name), and event details such as type,
 * generation time, bound account and SD card status. It has no logic of its own. Each field is
 * read and written through a plain getter and setter, so a sender fills in the object and hands
 * the whole thing on.
 */
package com.jaltatia.tpcamera.model;

import java.io.Serializable;

public class PushNotificationVO implements Serializable{

	
	/**
	 * Fixed so that serialized copies stay readable while the field set stays compatible; changing
	 * it makes older serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8370318923599003589L;
	private String ticker;    //状态栏滚过的消息
	private String title;	    //消息标题
	private String message; 	//消息文字内容
	
	private String deviceId;
	private String msgId;
	private String cameraMac;
	private String cameraIp;
	private String cameraName;
	
	/**
	 * The int and boolean fields default to 0 and false when never set, and the String fields
	 * default to null. A receiver therefore cannot tell an unset value from a real zero or false.
	 */
	private int    messageType;
	private String generateTime;
	private String bindAccount;
	private int    sdCardStatus;
	private boolean netMsgFlag;
	
	public String getBindAccount() {
		return bindAccount;
	}
	public String getCameraIp() {
		return cameraIp;
	}
	public String getCameraMac() {
		return cameraMac;
	}
	public String getCameraName() {
		return cameraName;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getGenerateTime() {
		return generateTime;
	}
	public String getMessage() {
		return message;
	}
	public int getMessageType() {
		return messageType;
	}
	public String getMsgId() {
		return msgId;
	}
	public int getSdCardStatus() {
		return sdCardStatus;
	}
	public String getTicker() {
		return ticker;
	}
	public String getTitle() {
		return title;
	}
	public boolean isNetMsgFlag() {
		return netMsgFlag;
	}
	public void setBindAccount(String bindAccount) {
		this.bindAccount = bindAccount;
	}
	public void setCameraIp(String cameraIp) {
		this.cameraIp = cameraIp;
	}
	public void setCameraMac(String cameraMac) {
		this.cameraMac = cameraMac;
	}
	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setGenerateTime(String generateTime) {
		this.generateTime = generateTime;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setNetMsgFlag(boolean netMsgFlag) {
		this.netMsgFlag = netMsgFlag;
	}
	public void setSdCardStatus(int sdCardStatus) {
		this.sdCardStatus = sdCardStatus;
	}
	public void setTicker(String ticker) {
		this.ticker = ticker;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	
}
