package com.jaltatia.factory.device;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Capabilities of one device model: entries per firmware version, plus a latest entry used as the
 * fallback.
 */
public class DeviceCapabilities {
	

	private static final SDKLogger logger = SDKLogger.getInstance(DeviceCapabilities.class.getName());
	
	public String name;
	public String model;
	public String deviceType;
	public String capabilitiesUrl;
	public String latestVersion;
	/**
	 * Keyed by firmware version; LinkedHashMap keeps versions in insertion order.
	 */
	public Map<String, FirmwareCapabilities>  firmwareCapabilities = new LinkedHashMap<String, FirmwareCapabilities>();
	public FirmwareCapabilities latest;
	

	/**
	 * Returns the capability names of a known firmware version, else those of latest.
	 * firmwareVersion is always null here, so the latest entry is what gets returned.
	 */
	public Set<String> getCapabilities() {
		String firmwareVersion = null;
		if ( !Utils.isBlank(firmwareVersion) ) {
			FirmwareCapabilities capabilities = firmwareCapabilities.get(firmwareVersion);
			if (capabilities != null) {
				return capabilities.getCapabilities().keySet();
			}
		}
		// latest must be set, or this throws NullPointerException.
		return latest.getCapabilities().keySet();
	}


	/**
	 * @return the capabilitiesUrl
	 */
	public String getCapabilitiesUrl() {
		return capabilitiesUrl;
	}


	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}


	/**
	 * @return the firmwareCapabilities
	 */
	public Map<String, FirmwareCapabilities> getFirmwareCapabilities() {
		return firmwareCapabilities;
	}


	/**
	 * @return the latest
	 */
	public FirmwareCapabilities getLatest() {
		return latest;
	}


	/**
	 * @return the latestVersion
	 */
	public String getLatestVersion() {
		return latestVersion;
	}


	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	/**
	 * @param capabilitiesUrl the capabilitiesUrl to set
	 */
	public void setCapabilitiesUrl(String capabilitiesUrl) {
		this.capabilitiesUrl = capabilitiesUrl;
	}


	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}


	/**
	 * @param firmwareCapabilities the firmwareCapabilities to set
	 */
	public void setFirmwareCapabilities(Map<String, FirmwareCapabilities> firmwareCapabilities) {
		// Replaces the map itself; later lookups use the map passed in.
		this.firmwareCapabilities = firmwareCapabilities;
	}


	/**
	 * @param latest the latest to set
	 */
	public void setLatest(FirmwareCapabilities latest) {
		this.latest = latest;
	}


	/**
	 * @param latestVersion the latestVersion to set
	 */
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}


	/**
	 * @param model the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}


	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

}
