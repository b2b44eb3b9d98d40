/*
 * Serializable snapshot of one camera's settings, keyed by the camera MAC. It holds the alarm
 * switches, the timer flag and schedules text, the motion sensitivity, the LED, picture and vision
 * modes, the push flag, and the account and token in use. It has plain getters and setters only;
 * nothing is validated or derived.
 */
package com.jaltatia.tpcamera.model;

import com.jaltatia.tpcamera.database.annotate.Id;

import java.io.Serializable;

public class CameraSettingVO implements Serializable{

	/**
	 * A fixed serialVersionUID lets Java serialization read stored instances back while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 65383718501386028L;

	/**   摄像机move_alarm开关标识   */
	private boolean   isMoveSwitchOn;

	/** 摄像机声音报告警开关标识    */
	private boolean   isSoundSwitchOn;

	/**  定时开关状态标志      */
	private boolean   timerSwitchFlag = false;

	/**  设置唯一标识  */
	@Id
	private String    cameraMac;

	/**  当前摄像机设置的移动侦测灵敏度  */
	private String    senseLevel;

	/**  当前摄像机设置的指示灯状态   */
	private boolean   isLedStateOn;

	/**  当前摄像机设置的画质模式  */
	private int       resolutionModel;

	/**  当前摄像机设置的视觉模式处于哪种   */
	private int       visionModel;

	/**  定时开关的设置值 */
	private String    schedules;

	/**  当前账号   */
	private String    preAccount;

	/**  当前token */
	private String    preToken;

	/**
	 * Push enable flag. Like every boolean here except timerSwitchFlag, it starts false only
	 * through Java's field default, with no initializer.
	 */
	private boolean   isPushEnableFlag;

	public String getCameraMac() {
		return cameraMac;
	}

	public String getPreAccount() {
		return preAccount;
	}

	public String getPreToken() {
		return preToken;
	}

	public int getResolutionModel() {
		return resolutionModel;
	}

	public String getSchedules() {
		return schedules;
	}

	public String getSenseLevel() {
		return senseLevel;
	}

	public int getVisionModel() {
		return visionModel;
	}
	public boolean isLedStateOn() {
		return isLedStateOn;
	}

	public boolean isMoveSwitchOn() {
		return isMoveSwitchOn;
	}
	public boolean isPushEnableFlag() {
		return isPushEnableFlag;
	}
	public boolean isSoundSwitchOn() {
		return isSoundSwitchOn;
	}
	public boolean isTimerSwitchFlag() {
		return timerSwitchFlag;
	}

	/**
	 * Boolean setters drop the "is" prefix of their fields, so setLedStateOn writes isLedStateOn.
	 */
	public void setCameraMac(String cameraMac) {
		this.cameraMac = cameraMac;
	}
	public void setLedStateOn(boolean isLedStateOn) {
		this.isLedStateOn = isLedStateOn;
	}
	public void setMoveSwitchOn(boolean isMoveSwitchOn) {
		this.isMoveSwitchOn = isMoveSwitchOn;
	}
	public void setPreAccount(String preAccount) {
		this.preAccount = preAccount;
	}
	public void setPreToken(String preToken) {
		this.preToken = preToken;
	}
	public void setPushEnableFlag(boolean isPushEnableFlag) {
		this.isPushEnableFlag = isPushEnableFlag;
	}
	public void setResolutionModel(int resolutionModel) {
		this.resolutionModel = resolutionModel;
	}
	/**
	 * Schedules are kept as opaque text; this class neither parses nor checks them.
	 */
	public void setSchedules(String schedules) {
		this.schedules = schedules;
	}
	public void setSenseLevel(String senseLevel) {
		this.senseLevel = senseLevel;
	}
	public void setSoundSwitchOn(boolean isSoundSwitchOn) {
		this.isSoundSwitchOn = isSoundSwitchOn;
	}
	public void setTimerSwitchFlag(boolean timerSwitchFlag) {
		this.timerSwitchFlag = timerSwitchFlag;
	}
	public void setVisionModel(int visionModel) {
		this.visionModel = visionModel;
	}

}
