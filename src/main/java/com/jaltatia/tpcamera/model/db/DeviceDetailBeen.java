/*
 * Holds the connection and state details of one camera, keyed by deviceId: login username and
 * password, local and other IP addresses, stream and web ports, LED and system state, Wi-Fi name
 * and strength, and vision and flip values. It has no logic beyond getters, setters and a toString
 * that prints part of the record one field per line.
 */
package com.jaltatia.tpcamera.model.db;

import com.jaltatia.tpcamera.database.annotate.Id;
import com.jaltatia.tpcamera.database.annotate.Transient;

import java.io.Serializable;

public class DeviceDetailBeen implements Serializable{

	// Basic info
	@Transient
	private static final long serialVersionUID = 6227214709570783787L;
	
	@Id
	private	String	deviceId;

	private	String	cameraUsername;
	private	String cameraPassword;
	private	String	cameraLocIP;
	/**
	 * Ports are kept as strings, as are ledState and sysState. Any numeric use has to parse them
	 * and cope with null or non-numeric text.
	 */
	private	String	streamPort;
	private	String ledState;
	private String wifiname;
	private	String	sysState;
	private	String	webPort;
	private String cameraIP;
	/**
	 * These three ints read 0 until their setters run.
	 */
	private int wifi_strength;
	private int vision;
	private int flipState;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getCameraUsername() {
		return cameraUsername;
	}
	public String getCameraPassword() {
		return cameraPassword;
	}
	public String getCameraLocIP() {
		return cameraLocIP;
	}
	public String getStreamPort() {
		return streamPort;
	}
	public String getLedState() {
		return ledState;
	}
	public String getSysState() {
		return sysState;
	}
	public String getWebPort() {
		return webPort;
	}
	public String getCameraIP() {
		return cameraIP;
	}
	public String getWifiname() {
		return wifiname;
	}
	public int getWifi_strength() {
		return wifi_strength;
	}
	public int getVision() {
		return vision;
	}
	public int getFlipState() {
		return flipState;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setCameraUsername(String cameraUsername) {
		this.cameraUsername = cameraUsername;
	}
	public void setCameraPassword(String cameraPassword) {
		this.cameraPassword = cameraPassword;
	}
	public void setCameraLocIP(String cameraLocIP) {
		this.cameraLocIP = cameraLocIP;
	}
	public void setStreamPort(String streamPort) {
		this.streamPort = streamPort;
	}
	public void setLedState(String ledState) {
		this.ledState = ledState;
	}
	public void setSysState(String sysState) {
		this.sysState = sysState;
	}
	public void setWebPort(String webPort) {
		this.webPort = webPort;
	}
	public void setCameraIP(String cameraIP) {
		this.cameraIP = cameraIP;
	}
	public void setWifiname(String wifiname) {
		this.wifiname = wifiname;
	}
	public void setWifi_strength(int wifi_strength) {
		this.wifi_strength = wifi_strength;
	}
	public void setVision(int vision) {
		this.vision = vision;
	}
	public void setFlipState(int flipState) {
		this.flipState = flipState;
	}
	@Override
	public String toString() {
		// Prints nine fields. wifiname, wifi_strength, vision and flipState are left out.
		return "deviceId:" + deviceId +
		       "\ncameraUsername:" + cameraUsername + 
		       "\ncameraPassword:" + cameraPassword +
		       "\ncameraLocIP:" + cameraLocIP +
		       "\nstreamPort:" + streamPort +
		       "\nwebPort:" + webPort +
		       "\ncameraIP:" + cameraIP + 
		       "\nledState:" + ledState +
		       "\nsysState:" + sysState;
		}
	
	
	
}
