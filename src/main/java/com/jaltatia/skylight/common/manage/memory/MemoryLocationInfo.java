/*
 * Plain holder for a location name, the names of the devices at it, and whether it is the default
 * location.
 */
package com.jaltatia.skylight.common.manage.memory;

import java.util.List;

public class MemoryLocationInfo {
    public String locationName;

    /**
     * The field is a raw List, and getDeviceNames returns it as List<String> without any check.
     */
    public List deviceNames;

    public boolean defaultLocation;

    public List<String> getDeviceNames() {
        return deviceNames;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setDefaultLocation(boolean defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public void setDeviceNames(List<String> deviceNames) {
        this.deviceNames = deviceNames;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
