/*
 * Holds the basic record of one camera, keyed by deviceId: type, model, name, MAC and alias, an
 * online value, current firmware and hardware ids and versions, server URLs, relay time, region
 * data, the bound account and a system status. Nearly every member is a plain getter or setter.
 * The two with logic are compareTo, which lets a list of beans be sorted by camera MAC, and
 * toString, which prints a line-per-field summary of part of the record.
 */
package com.jaltatia.tpcamera.model.db;

import cn.finalteam.toolsfinal.StringUtils;

import com.jaltatia.tpcamera.database.annotate.Id;
import com.jaltatia.tpcamera.database.annotate.Transient;

import java.io.Serializable;

public class DeviceBasicBeen implements Serializable, Comparable<DeviceBasicBeen>{

	// Basic info
	@Transient
	private static final long serialVersionUID = -5425881061570107242L;
	
	@Id
	private	String	deviceId;

	private	String	deviceType;
	private	String	deviceModel;
	private	String deviceName;
	private	String cameraMac;
	private	String	alias;
	private	int online;
	private String cur_fwId;
	private	String oemId;
	private	String	cur_fwVer;
	private	String	cur_hwId;
	private	String	cur_hwVer;
	private String fwVer_Complete_Info;
	private String	fwr_url;
	private int needForceUpgrade;
	private String	appServerUrl;
	private String	webServerUrl;
	private int relayVideoTime = 3600; // 中继维持时间， 默认为3600s
	
	private String	azdns;
	private String	azip;

	private String bindAccount;

	/**
	 * The field name is capitalised. setIsSameRegion assigns it without this because the parameter
	 * isSameRegion differs in case, and the getter is named isIsSameRegion to match.
	 */
	private boolean IsSameRegion;
	
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	// orders by camera MAC; beans with an empty MAC are equal to each other and sort last
	@Override
	public int compareTo(DeviceBasicBeen another) {
		// Beans without a MAC compare equal to each other and after every bean with a MAC.
		// Non-empty MACs compare case-sensitively, so "aa:bb" sorts after "AA:BB".
		boolean empty = StringUtils.isEmpty(getCameraMac());
		// another must not be null, because its getCameraMac is called without a check.
		boolean anotherEmpty = StringUtils.isEmpty(another.getCameraMac());
		// Example: this MAC "AA:BB" and another "" give empty=false and anotherEmpty=true, so
		// Boolean.compare(false, true) returns -1 and this bean sorts first. The reverse gives 1,
		// and two empty MACs give 0.
		return ( empty  ||  anotherEmpty) ? Boolean.compare(empty, anotherEmpty)
				: getCameraMac().compareTo(another.getCameraMac()); 
		 
	}
	
	//---------------------------------------------------------------------------------------
	// getter
	public String getAlias() {
		return alias;
	}
	
	public String getAppServerUrl() {
		return appServerUrl;
	}
	
	public String getAzdns() {
		return azdns;
	}
	
	public String getAzip() {
		return azip;
	}
	
	public String getBindAccount() {
		return bindAccount;
	}
	
	public String getCameraMac() {
		return cameraMac;
	}
	
	public String getCur_fwId() {
		return cur_fwId;
	}
	
	public String getCur_fwVer() {
		return cur_fwVer;
	}
	
	public String getCur_hwId() {
		return cur_hwId;
	}
	
	public String getCur_hwVer() {
		return cur_hwVer;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public String getDeviceModel() {
		return deviceModel;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	
	public String getFwVer_Complete_Info() {
		return fwVer_Complete_Info;
	}
	
	public String getFwr_url() {
		return fwr_url;
	}
	
	public int getNeedForceUpgrade() {
		return needForceUpgrade;
	}
	
	public String getOemId() {
		return oemId;
	}
	
	public int getOnline() {
		return online;
	}
	
	public int getRelayVideoTime() {
		return relayVideoTime;
	}
	
	/**
	 * systemStatus is declared at the very end of the class, after toString. Java resolves an
	 * instance field wherever its declaration sits in the class body.
	 */
	public String getSystemStatus() {
		return systemStatus;
	}
	
	public String getWebServerUrl() {
		return webServerUrl;
	}

	public boolean isIsSameRegion() {
		return IsSameRegion;
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public void setAppServerUrl(String appServerUrl) {
		this.appServerUrl = appServerUrl;
	}
	
	public void setAzdns(String azdns) {
		this.azdns = azdns;
	}
	
	public void setAzip(String azip) {
		this.azip = azip;
	}
	
	public void setBindAccount(String bindAccount) {
		this.bindAccount = bindAccount;
	}
	
	public void setCameraMac(String cameraMac) {
		this.cameraMac = cameraMac;
	}
	
	public void setCur_fwId(String cur_fwId) {
		this.cur_fwId = cur_fwId;
	}
	
	public void setCur_fwVer(String cur_fwVer) {
		this.cur_fwVer = cur_fwVer;
	}
	
	public void setCur_hwId(String cur_hwId) {
		this.cur_hwId = cur_hwId;
	}
	
	public void setCur_hwVer(String cur_hwVer) {
		this.cur_hwVer = cur_hwVer;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setFwVer_Complete_Info(String fwVer_Complete_Info) {
		this.fwVer_Complete_Info = fwVer_Complete_Info;
	}
	
	public void setFwr_url(String fwr_url) {
		this.fwr_url = fwr_url;
	}

	public void setIsSameRegion(boolean isSameRegion) {
		IsSameRegion = isSameRegion;
	}

	public void setNeedForceUpgrade(int needForceUpgrade) {
		this.needForceUpgrade = needForceUpgrade;
	}
	
	public void setOemId(String oemId) {
		this.oemId = oemId;
	}

	public void setOnline(int online) {
		this.online = online;
	}
	
	public void setRelayVideoTime(int relayVideoTime) {
		this.relayVideoTime = relayVideoTime;
	}
	
	public void setSystemStatus(String systemStatus) {
		this.systemStatus = systemStatus;
	}
	
	public void setWebServerUrl(String webServerUrl) {
		this.webServerUrl = webServerUrl;
	}

	@Override
	public String toString() {
		// Produces thirteen labelled lines joined by newlines. The URLs, firmware info string, OEM
		// id, force-upgrade value, relay time, region fields and systemStatus are not printed.
		return "deviceId:" + deviceId +
		       "\ncameraMac:" + cameraMac + 
		       "\ndeviceType:" + deviceType +
		       "\ndeviceModel:" + deviceModel +
		       "\ndeviceName:" + deviceName +
		       "\nalias:" + alias +
		       "\nonline:" + online + 
		       "\ncur_fwId:" + cur_fwId +
		       "\ncameraDns:" + "test" + 
		       "\nbindAccount:" + bindAccount +
		       "\ncur_fwVer:" + cur_fwVer + 
		       "\ncur_hwId:" + cur_hwId + 
		       "\ncur_hwVer:" + cur_hwVer;
		}
	// : system status
	private	String	systemStatus;
	
}
