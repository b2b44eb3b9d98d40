/*
 * Holds a camera's clock and daylight-saving settings as strings: current date-time, time zone,
 * NTP server, three sync flags, the DST switch, offset, auto mode and in-DST flag, plus a start
 * rule and an end rule each made of month, week, weekday, hour and minute. setCameraTimeDateBeen
 * fills every field at once from a JSON object, while the getters and setters read or overwrite
 * single values. Until either has run, each getter returns null.
 */
package com.jaltatia.tpcamera.model;

import org.json.JSONObject;

/**
 * 摄像头时间与日期对应类
 */
public class CameraTimeDateBeen {
	/** 系统时间 */
	private String datetime;
	/** 时区 */
	private String timezone;
	/** 所选NTP服务器地址是否与当前时间同步,“0”表示不同步，“1”表示同步 */
	private String sync2ntp;
	/** 是否与DHCP服务器同步:“0”表示否，其它值表示是 */
	private String sync2dhcp;
	/** 系统时间是否与当前PC机时间同步：“0”表示否，其他表示是 */
	private String sync2pc;
	/** 默认NTP服务器IP地址 */
	private String ntpserver;
	/** 是否打开夏时制：“0”表示不打开；“1”表示打开 */
	private String dlstState;
	/** 夏时制偏移: 默认为60 分钟,表示夏时制时间同标准时间相差一个小时 */
	private String dlstOffset;
	/** 是否自动切换夏时制：“1”表示自动切换；“0”表示手动切换 */
	private String dlstIsAuto;
	/** 当前是否在夏时制时间：“1”表示在；“0”表示不在 */
	private String isInDlst;
	/** 开始时间：开始月份 */
	private String dlstStartMonth;
	/** 开始时间：开始月份中的周 */
	private String dlstStartWeek;
	/** 一周中的哪一天(1~7) */
	private String dlstStartDay;
	/** 开始时间：开始时*/
	private String dlstStartHour;
	/** 开始时间：开始分*/
	private String dlstStartMinute;
	/** 结束时间：结束月份 */
	private String dlstEndMonth;
	/** 结束时间：结束月份中的周 */
	private String dlstEndWeek;
	/** 一周中的哪一天(1~7) */
	private String dlstEndDay;
	/** 结束时间：结束时*/
	private String dlstEndHour;
	/** 结束时间：结束分*/
	private String dlstEndMinute;

	public String getDatetime() {
		return datetime;
	}

	public String getDlstEndDay() {
		return dlstEndDay;
	}

	public String getDlstEndHour() {
		return dlstEndHour;
	}

	public String getDlstEndMinute() {
		return dlstEndMinute;
	}

	public String getDlstEndMonth() {
		return dlstEndMonth;
	}

	public String getDlstEndWeek() {
		return dlstEndWeek;
	}

	public String getDlstIsAuto() {
		return dlstIsAuto;
	}

	public String getDlstOffset() {
		return dlstOffset;
	}

	public String getDlstStartDay() {
		return dlstStartDay;
	}

	public String getDlstStartHour() {
		return dlstStartHour;
	}

	public String getDlstStartMinute() {
		return dlstStartMinute;
	}

	public String getDlstStartMonth() {
		return dlstStartMonth;
	}

	public String getDlstStartWeek() {
		return dlstStartWeek;
	}

	public String getDlstState() {
		return dlstState;
	}

	public String getIsInDlst() {
		return isInDlst;
	}

	public String getNtpserver() {
		return ntpserver;
	}

	public String getSync2dhcp() {
		return sync2dhcp;
	}

	public String getSync2ntp() {
		return sync2ntp;
	}

	public String getSync2pc() {
		return sync2pc;
	}

	public String getTimezone() {
		return timezone;
	}

	/**
	 * Copies all twenty keys from the JSON object with optString. A key the object lacks becomes
	 * an empty string rather than null, and a number or boolean value is stored as its text, e.g.
	 * 60 becomes "60". Every field is overwritten on each call, so values set earlier through the
	 * setters are lost. No range or format check is made, and the strings are kept exactly as the
	 * camera sent them.
	 */
	public void setCameraTimeDateBeen(JSONObject json) {
		// datetime is kept as the raw string; nothing here parses it into a date or applies the
		// time zone to it.
		datetime = json.optString("datetime");
		timezone = json.optString("timezone");
		sync2ntp = json.optString("sync2ntp");
		sync2dhcp = json.optString("sync2dhcp");
		sync2pc = json.optString("sync2pc");
		ntpserver = json.optString("ntpserver");
		dlstState = json.optString("dlstState");
		dlstIsAuto = json.optString("dlstIsAuto");
		dlstOffset = json.optString("dlstOffset");
		isInDlst = json.optString("isInDlst");
		// The start rule is held as five separate strings, not as one date, so a caller must read
		// all five together to rebuild when DST begins. The end rule below uses the same layout.
		dlstStartMonth = json.optString("dlstStartMonth");
		dlstStartWeek = json.optString("dlstStartWeek");
		dlstStartDay = json.optString("dlstStartDay");
		dlstStartHour = json.optString("dlstStartHour");
		dlstStartMinute = json.optString("dlstStartMinute");
		dlstEndMonth = json.optString("dlstEndMonth");
		dlstEndWeek = json.optString("dlstEndWeek");
		dlstEndDay = json.optString("dlstEndDay");
		dlstEndHour = json.optString("dlstEndHour");
		dlstEndMinute = json.optString("dlstEndMinute");
		
	}

	/**
	 * None of the setters check their input; null or malformed text is stored as given and
	 * returned unchanged by the matching getter.
	 */
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setDlstEndDay(String dlstEndDay) {
		this.dlstEndDay = dlstEndDay;
	}

	public void setDlstEndHour(String dlstEndHour) {
		this.dlstEndHour = dlstEndHour;
	}

	public void setDlstEndMinute(String dlstEndMinute) {
		this.dlstEndMinute = dlstEndMinute;
	}

	public void setDlstEndMonth(String dlstEndMonth) {
		this.dlstEndMonth = dlstEndMonth;
	}

	public void setDlstEndWeek(String dlstEndWeek) {
		this.dlstEndWeek = dlstEndWeek;
	}

	public void setDlstIsAuto(String dlstIsAuto) {
		this.dlstIsAuto = dlstIsAuto;
	}

	public void setDlstOffset(String dlstOffset) {
		this.dlstOffset = dlstOffset;
	}

	public void setDlstStartDay(String dlstStartDay) {
		this.dlstStartDay = dlstStartDay;
	}

	public void setDlstStartHour(String dlstStartHour) {
		this.dlstStartHour = dlstStartHour;
	}

	public void setDlstStartMinute(String dlstStartMinute) {
		this.dlstStartMinute = dlstStartMinute;
	}

	public void setDlstStartMonth(String dlstStartMonth) {
		this.dlstStartMonth = dlstStartMonth;
	}

	public void setDlstStartWeek(String dlstStartWeek) {
		this.dlstStartWeek = dlstStartWeek;
	}

	public void setDlstState(String dlstState) {
		this.dlstState = dlstState;
	}

	public void setIsInDlst(String isInDlst) {
		this.isInDlst = isInDlst;
	}

	public void setNtpserver(String ntpserver) {
		this.ntpserver = ntpserver;
	}

	public void setSync2dhcp(String sync2dhcp) {
		this.sync2dhcp = sync2dhcp;
	}

	public void setSync2ntp(String sync2ntp) {
		this.sync2ntp = sync2ntp;
	}

	public void setSync2pc(String sync2pc) {
		this.sync2pc = sync2pc;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

}
