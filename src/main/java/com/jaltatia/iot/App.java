package com.jaltatia.iot;

public class App {

	private String appPackageName;		// package name of the app that talks to the IoT SDK 
	private String appVersion;			// version of the app that talks to the IoT SDK
	private String appType;
	private String appName;				// Name of the app that talks to the IoT SDK

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the appPackageName
	 */
	public String getAppPackageName() {
		return appPackageName;
	}

	/**
	 * @return the appType
	 */
	public String getAppType() {
		return appType;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}
	

	/**
	 * Copies only the non-null fields of other and leaves the rest unchanged. Returns this for
	 * chaining; other must not be null.
	 */
	public App mergeFrom(App other) {
	    if (other.appName != null) {
	      setAppName(other.appName);
	    }
	    if (other.appType != null) {
	      setAppType(other.appType);
	    }
	    if (other.appVersion != null) {
	      setAppVersion(other.appVersion);
	    }
	    if (other.appPackageName != null) {
	      setAppPackageName(other.appPackageName);
	    }
	    return this;
	  }

	/**
	 * @param appName the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @param appPackageName the appPackageName to set
	 */
	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	/**
	 * @param appType the appType to set
	 */
	public void setAppType(String appType) {
		this.appType = appType;
	}

	/**
	 * @param appVersion the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public App clone() {
	    // Merges into an empty App, so every non-null field is copied and null fields stay null.
	    return new App().mergeFrom(this);
	}
	
}
