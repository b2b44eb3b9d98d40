/*
 * Holds one device type's capability descriptions in a map and offers two views built fresh from
 * it on each call. One view is a list of the descriptions sorted by title; the other is the set of
 * distinct non-blank group names. The map reference is final, but the map itself is public and
 * mutable, so callers fill it directly.
 */
package com.jaltatia.factory.device;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceTypeCapabilities {
	
	private static final SDKLogger logger = SDKLogger.getInstance(DeviceTypeCapabilities.class.getName());
	
	public String deviceType;
	public String capabilitiesUrl;
	public String capabilitiesLocation;
	/**
	 * Neither view reads the keys. Putting a second capability under an existing key replaces the
	 * first one.
	 */
	public final HashMap<String, DeviceTypeCapability>  capabilityMap = new HashMap<String, DeviceTypeCapability>();
	 
	public final static Comparator<DeviceTypeCapability> capabilityComparator =
			new Comparator<DeviceTypeCapability>(){
		 public int compare(DeviceTypeCapability s1, DeviceTypeCapability s2) {
			                   
			    // Throws NullPointerException if either title is null. String.compareTo is
			    // case-sensitive, so "Zoom" sorts before "audio".
			    return s1.getTitle().compareTo(s2.getTitle());   
			  }
	};  

	public List<DeviceTypeCapability> getCapabilities() {
		
		ArrayList<DeviceTypeCapability> capabilityList = new ArrayList<DeviceTypeCapability>();
		capabilityList.addAll(capabilityMap.values());	
		// The sort is stable, so capabilities with equal titles keep HashMap iteration order,
		// which is unspecified.
		Collections.sort(capabilityList, capabilityComparator);
		return capabilityList;
	}


	public String getCapabilitiesUrl() {
		return capabilitiesUrl;
	}


	public String getDeviceType() {
		return deviceType;
	}
	
	public void setCapabilitiesUrl(String capabilitiesUrl) {
		this.capabilitiesUrl = capabilitiesUrl;
	}


	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}


	/**
	 * @return the capabilitiesLocation
	 */
	public String getCapabilitiesLocation() {
		return capabilitiesLocation;
	}


	/**
	 * @param capabilitiesLocation the capabilitiesLocation to set
	 */
	public void setCapabilitiesLocation(String capabilitiesLocation) {
		this.capabilitiesLocation = capabilitiesLocation;
	}


	/**
	 * Groups for which Utils.isBlank is true are skipped, and duplicates collapse into one entry.
	 * The returned set has no defined order.
	 */
	public Set<String> getCapabilityGroups() {
		HashSet<String> groupSet = new HashSet<String>();
		
		for (DeviceTypeCapability capability : capabilityMap.values() ){
			if ( !Utils.isBlank(capability.getGroup()) ) {
				groupSet.add(capability.getGroup());
			}
		}
		return groupSet;
	}

}
