/*
 * Holds one record of app update information: version code, name and release log, download URL,
 * package size, update type and the time that information was last refreshed. The name and log
 * setters replace empty input with a placeholder. isOutOfDate measures the refresh time against
 * the system clock. clone copies every field into an existing instance rather than creating one.
 */
package com.jaltatia.tpcamera.model.db;

import cn.finalteam.toolsfinal.StringUtils;

import com.jaltatia.tpcamera.database.annotate.Id;

import java.io.Serializable;

public class AppVersionBeen implements Serializable{

	// Basic info
	private static final long serialVersionUID = 3386127882494034607L;
	
	@Id
	private	String	key =  "app_new_version"; 
	private	int    versionCode; 
	private	String	versionName;    
	private	String	versionLog;
	private	String appUrl; 
	private	String appSize = "10M";    // 更新包大小 默认10M
	
	/**
	 * Milliseconds since the epoch, compared with System.currentTimeMillis. The default 0 makes a
	 * new instance out of date at once, because the difference is then the whole current time.
	 */
	private	long lastUpdateInfoTime = 0;
	
	private	int	appUpdateType;
	
	
	
	public AppVersionBeen(){}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Copies every field from this object into target. target is overwritten and nothing new is returned.
	 */
	public void clone(AppVersionBeen target) {
		target.key = key;
		target.versionCode = versionCode;
		target.versionName = versionName;
		target.versionLog = versionLog;
		target.appUrl = appUrl;
		target.appSize = appSize;
		target.lastUpdateInfoTime = lastUpdateInfoTime;
		target.appUpdateType = appUpdateType;
	} 

	
	 /**
	  * 获取更新包大小
	  * @return
	  */
	public String getAppSize() {
			return appSize;
		}
	
	public int getAppUpdateType() {
		return appUpdateType;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getKey() {
		return key;
	}

	public long getLastUpdateInfoTime() {
		return lastUpdateInfoTime;
	}

	public int getVersionCode() {
		return versionCode;
	}

	 
	public String getVersionLog() {
		return versionLog;
	}
	
	
	public String getVersionName() {
		return versionName;
	}
	  
	 // true once the update info is at least 12 hours old
	 public boolean isOutOfDate()
	  {
	    // The threshold 43200000 is 12 × 60 × 60 × 1000 ms. Because of >=, a time exactly 12 hours
	    // back already counts as out of date.
	    return System.currentTimeMillis() - this.lastUpdateInfoTime >= 43200000L;
	  }
	 
	 public void setAppSize(String appSize) {
			this.appSize = appSize;
		}
	
	 public void setAppUpdateType(int appUpdateType) {
		this.appUpdateType = appUpdateType;
	}
 

	 public void setAppUrl(String appUrl) {
		this.appUrl = appUrl; 
	}
 

	public void setKey(String key) {
		this.key = key;
	}
 

	public void setLastUpdateInfoTime(long lastUpdateInfoTime) {
		this.lastUpdateInfoTime = lastUpdateInfoTime;
	}
 
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	 
	public void setVersionLog(String versionLog) {
		// Any value for which StringUtils.isEmpty returns true is stored as "Unknown" instead.
		this.versionLog = StringUtils.isEmpty(versionLog) ? "Unknown" : versionLog;
	}
	
	
	public void setVersionName(String versionName) {
		// Same substitution as setVersionLog. A field whose setter has never run still holds null,
		// since only the setter applies the placeholder.
		this.versionName = StringUtils.isEmpty(versionName) ? "Unknown" : versionName;
	} 

	 
}
