/*
 * Holds a camera's sound detection settings as a serializable value: the current sensitivity and
 * threshold, the lists of allowed levels and threshold values, the signal volume range and the
 * on/off state. Every value is kept exactly as set, and nothing checks one field against another.
 */
package com.jaltatia.tpcamera.model;

import java.io.Serializable;
import java.util.List;

/**
 * 声音检测设置参数相关信息应答
 */
public class SoundDetectionSettingBean implements Serializable{

	private static final long serialVersionUID = -4076246097845818025L;
	
	/**
	 * The current sensitivity and threshold are plain strings, and nothing here ties them to
	 * entries in levels or thresholdValues.
	 */
	private String sensitivity; //当前检测灵敏度
	private String threshold;  //当前检测灵敏度
	private List<String>levels;
	private List<String>thresholdValues; // 所有声音检测灵敏度
	/**
	 * Both volume bounds default to 0 when unset and are not compared with each other, so
	 * minVolume can end up larger than maxVolume.
	 */
	private int minVolume;   //音频信号的最小值
	private int maxVolume;   //音频信号的最大值
	private String switchState;   //声音检测开关状态
	
	public List<String> getLevels() {
		return levels;
	}
	public int getMaxVolume() {
		return maxVolume;
	}
	public int getMinVolume() {
		return minVolume;
	}
	public String getSensitivity() {
		return sensitivity;
	}
	public String getSwitchState() {
		return switchState;
	}
	public String getThreshold() {
		return threshold;
	}
	public List<String> getThresholdValues() {
		return thresholdValues;
	}
	public void setLevels(List<String> levels) {
		this.levels = levels;
	}
	public void setMaxVolume(int maxVolume) {
		this.maxVolume = maxVolume;
	}
	public void setMinVolume(int minVolume) {
		this.minVolume = minVolume;
	}
	public void setSensitivity(String sensitivity) {
		this.sensitivity = sensitivity;
	}
	public void setSwitchState(String switchState) {
		this.switchState = switchState;
	}
	public void setThreshold(String threshold) {
		this.threshold = threshold;
	}
	public void setThresholdValues(List<String> thresholdValues) {
		this.thresholdValues = thresholdValues;
	}
	
}
