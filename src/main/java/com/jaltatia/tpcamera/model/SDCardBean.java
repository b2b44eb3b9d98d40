/*
 * Describes one camera's SD card as a database record keyed by the camera MAC, with the state and
 * sizes kept as display strings.
 */
package com.jaltatia.tpcamera.model;

import com.jaltatia.tpcamera.database.annotate.Id;

import java.io.Serializable;

public class SDCardBean implements Serializable{
	private static final long serialVersionUID = 7397381672535917145L;
	/**
	 * Marks the MAC as the record key; it starts as an empty string rather than null.
	 */
	@Id
	private String sdCameraMac="";
	/**
	 * These defaults make a fresh bean read as state "ok" with zero-sized storage, so callers get
	 * text instead of null before any data arrives.
	 */
	private String state="ok";
	private String total="0GB";
	private String free="0GB";
	private String used="0GB";
	public String getFree() {
		return free;
	}
	public String getSdCameraMac() {
		return sdCameraMac;
	}
	public String getState() {
		return state;
	}
	public String getTotal() {
		return total;
	}
	public String getUsed() {
		return used;
	}
	public void setFree(String free) {
		this.free = free;
	}
	public void setSdCameraMac(String sdCameraMac) {
		this.sdCameraMac = sdCameraMac;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public void setUsed(String used) {
		this.used = used;
	}
	

}
