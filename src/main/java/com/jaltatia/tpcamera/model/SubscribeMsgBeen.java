/*
 * Describes one push subscription for a device: which message type to send and how many triggers
 * must occur before a notification goes out.
 */
package com.jaltatia.tpcamera.model;

import java.io.Serializable;

public class SubscribeMsgBeen implements Serializable{
	private static final long serialVersionUID = 6776582875246461442L;
	
	private String deviceID; //设备的deviceID
	private String msgType;  //推送消息的类型
	private int notifyNum;         //触发时的发送条件，单位是次
	
	
	public String getDeviceID() {
		return deviceID;
	}
	public String getMsgType() {
		return msgType;
	}
	public int getNotifyNum() {
		return notifyNum;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public void setNotifyNum(int notifyNum) {
		this.notifyNum = notifyNum;
	}
	
	
	/**
	 * Puts each field on its own line after a leading newline, for example "\ndevID = d1\nmsgType
	 * = t1\nnotifyNum = 3".
	 */
	@Override
	public String toString() {
		return "\n"+"devID = "+deviceID+"\n"+"msgType = "+msgType+"\n"+"notifyNum = "+notifyNum;
	}
	
}
