/*
 * Holds one firmware version string and a String-to-Integer map, each as a public field with a
 * getter and setter; the map starts empty.
 */
package com.jaltatia.factory.device;

import java.util.HashMap;
import java.util.Map;

public class FirmwareCapabilities {
	
	public String firmwareVersion;
	public Map<String, Integer>  capabilities = new HashMap<String, Integer>();
	public Map<String, Integer> getCapabilities() {
		return capabilities;
	}
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	public void setCapabilities(Map<String, Integer> capabilities) {
		this.capabilities = capabilities;
	}
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

}
