/*
 * Storable, flattened form of one camera schedule. beenToVO copies the id and begin/end text from
 * a schedule object and turns its user, active and weekday values into JSON strings. clone copies
 * one instance's fields into another. The key field joins the camera MAC, the user and the
 * schedule id.
 */
package com.jaltatia.tpcamera.model;

import com.alibaba.fastjson.JSON;
import com.jaltatia.tpcamera.database.annotate.Id;
import com.jaltatia.tpcamera.model.function.ScheduleOperateBeen;

import java.io.Serializable;

public class CameraScheduleVO implements Serializable{

	private static final long serialVersionUID = -2996757049940020756L;

	@Id
	private String cameraMacIDKey;

	private int id;

	private String begin;

	private String end;

	private String user;

	private String active;

	private String weekday;

	/**
	 * The key is plain concatenation, so MAC "001122334455", user "u1" and id 3 give
	 * "001122334455u13". The user argument only feeds the key; the user field holds the schedule's
	 * own user value as JSON.
	 */
	public static CameraScheduleVO beenToVO(ScheduleOperateBeen schedule,CameraBeen camera,String user){

		CameraScheduleVO vo = new CameraScheduleVO();

		vo.setId(schedule.getId());
		vo.setCameraMacIDKey(camera.getMac()+user+schedule.getId());
		vo.setBegin(schedule.getBegin());
		vo.setEnd(schedule.getEnd());
		vo.setUser(JSON.toJSONString(schedule.getUser()));
		vo.setActive(JSON.toJSONString(schedule.getActive()));
		vo.setWeekday(JSON.toJSONString(schedule.getWeekday()));

		return vo;
	}

	/**
	 * Copies into this existing object instead of returning a new one, including the key, and
	 * shares the string references.
	 */
	public void clone(CameraScheduleVO other){

		id = other.getId();
		begin = other.getBegin();
		end = other.getEnd();
		cameraMacIDKey = other.getCameraMacIDKey();
		user = other.getUser();
		active = other.getActive();
		weekday = other.getWeekday();
	}

	public String getActive() {
		return active;
	}

	public String getBegin() {
		return begin;
	}

	public String getCameraMacIDKey() {
		return cameraMacIDKey;
	}

	public String getEnd() {
		return end;
	}

	public int getId() {
		return id;
	}

	public String getUser() {
		return user;
	}

	public String getWeekday() {
		return weekday;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public void setBegin(String begin) {
		this.begin = begin;
	}
	public void setCameraMacIDKey(String cameraMac) {
		this.cameraMacIDKey = cameraMac;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
}
